/*
 * Checks TwaActivity and H5Entrance in Robolectric, where no browser offers a trusted web
 * activity. TwaActivity finishes in onCreate, and after the main looper runs it has started a
 * custom tab VIEW intent with the game URL, to which t and appKeyFrom are added.
 * H5Entrance.openUrl starts a web URL and then runs the caller's callback; a market: link starts
 * nothing and the callback does not run.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import com.transsion.gamead.twa.H5Entrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwaActivityTest {

    @Test
    public void opensTheGameInACustomTabWhereNoBrowserOffersATrustedWebActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TwaActivity.class)
                .putExtra("gamesdk_url", "https://h5.example/game?id=7").putExtra("appId", "app-1");
        TwaActivity activity = Robolectric.buildActivity(TwaActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());

        // The tab is started from a posted step, so the looper is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The session extra marks the intent as a custom tab rather than a plain browser VIEW.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        Uri game = tab.getData();
        assertEquals("/game", game.getPath());
        assertEquals("7", game.getQueryParameter("id"));
        assertEquals("twa", game.getQueryParameter("t"));
        assertEquals("app-1", game.getQueryParameter("appKeyFrom"));
    }

    @Test
    public void entranceOpensOnlyWebUrlsAndThenRunsTheCallerNext() {
        Application app = RuntimeEnvironment.getApplication();
        // No extras are given: this activity serves only as the context passed to openUrl.
        TwaActivity activity = Robolectric.buildActivity(TwaActivity.class).create().get();
        AtomicInteger next = new AtomicInteger();
        H5Entrance.openUrl("market://details?id=game.example", activity, next::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        H5Entrance.openUrl("https://h5.example/game", activity, next::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.example/game", shadowOf(app).getNextStartedActivity().getDataString());
        // The count is 1, not 2, because the market link's callback never ran.
        assertEquals(1, next.get());
    }
}
