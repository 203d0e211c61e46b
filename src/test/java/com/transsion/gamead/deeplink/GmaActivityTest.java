/*
 * Starts GmaActivity with different intents and reads the URL its web view last loaded. A
 * gamesdk_url gets the SDK's query parameters added while keeping its own id, whereas a
 * shortcut_url is loaded exactly as given.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.transsion.gamead.AdViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmaActivityTest {

    /**
     * setup runs the activity through resume, so the page load has been issued before the web view
     * is read.
     */
    private String loaded(Intent intent) {
        GmaActivity activity = Robolectric.buildActivity(GmaActivity.class, intent).setup().get();
        WebView web = activity.findViewById(AdViewIds.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void loadsTheGameUrlWithTheSdkParameters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmaActivity.class)
                .putExtra("gamesdk_url", "https://h5.example/game?id=7")
                .putExtra("appId", "app-1").putExtra("orientation", 1);
        Uri game = Uri.parse(loaded(intent));
        assertEquals("h5.example", game.getHost());
        assertEquals("7", game.getQueryParameter("id"));
        assertEquals("org.cocos2dx.javascript", game.getQueryParameter("pkg"));
        assertEquals("1", game.getQueryParameter("orientation"));
        assertEquals("twa", game.getQueryParameter("t"));
        // The appId extra appears twice, as utm_source and as appKeyFrom, and shortcut is 0 for a
        // gamesdk_url launch.
        assertEquals("app-1", game.getQueryParameter("utm_source"));
        assertEquals("app-1", game.getQueryParameter("appKeyFrom"));
        assertEquals("0", game.getQueryParameter("shortcut"));

        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), GmaActivity.class)
                .putExtra("shortcut_url", "https://h5.example/game?id=8");
        assertEquals("https://h5.example/game?id=8", loaded(shortcut));
    }
}
