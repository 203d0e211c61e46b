package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the link as the system does: through the manifest's VIEW filter. */
    private DeeplinkActivity open(String query) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("gamead://deeplink?" + query));
        String target = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(DeeplinkActivity.class.getName(), target);
        // Only create() runs, so the activity has to do all its work and start finishing inside
        // onCreate.
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, view).create().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String enc(String s) throws Exception {
        // The game url is encoded because it carries its own ? and = characters, which would
        // otherwise split into the deeplink's query.
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void loadOpensTheGameInAWebViewOrATrustedWebActivity() throws Exception {
        // screen=1 inside the game url selects GmaActivity, which receives the url unchanged in
        // gamesdk_url.
        open("cmd=load&url=" + enc("https://h5.example/game?screen=1"));
        Intent gma = shadowOf(app).getNextStartedActivity();
        assertEquals(GmaActivity.class.getName(), gma.getComponent().getClassName());
        assertEquals("https://h5.example/game?screen=1", gma.getStringExtra("gamesdk_url"));

        // Without screen=1 (here without screen) it is the trusted web activity.
        open("cmd=load&url=" + enc("https://h5.example/game"));
        Intent twa = shadowOf(app).getNextStartedActivity();
        assertEquals(TwaActivity.class.getName(), twa.getComponent().getClassName());

        // Neither the click nor a link without its parameters opens anything.
        open("cmd=click&url=" + enc("https://h5.example/game") + "&pkg=game.example");
        open("cmd=click&url=" + enc("https://h5.example/game"));
        open("cmd=click");
        // getNextStartedActivity removes one started intent per call, so null here means none of
        // the three opens started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shortcutIsPinnedAndItsResultReported() throws Exception {
        String game = "https://h5.example/game?orientation=1";
        open("cmd=shortcut&name=Racer&url=" + enc(game));
        // The pin completes through work on the main looper, so the looper is idled before the
        // pinned shortcuts are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        ShortcutInfo shortcut = pinned.get(0);
        // The full game url is the shortcut's id, which is how the loop below finds the puzzle
        // shortcut.
        assertEquals(game, shortcut.getId());
        assertEquals("Racer", shortcut.getShortLabel().toString());
        // orientation=1 in the url makes the shortcut open GmaActivity, with the url passed in
        // shortcut_url.
        assertEquals(GmaActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals(game, shortcut.getIntent().getStringExtra("shortcut_url"));

        // Without orientation it opens in the trusted web activity.
        open("cmd=shortcut&name=Puzzle&url=" + enc("https://h5.example/puzzle"));
        shadowOf(Looper.getMainLooper()).idle();
        String puzzle = null;
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (info.getId().equals("https://h5.example/puzzle")) {
                puzzle = info.getIntent().getComponent().getClassName();
            }
        }
        assertEquals(TwaActivity.class.getName(), puzzle);
        boolean reported = false;
        // Any log line with exactly this text counts, whatever its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= "Shortcut added successfully!".equals(item.msg);
        }
        assertTrue(reported);
    }
}
