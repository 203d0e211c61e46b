/*
 * Exercises H5Activity with a URL passed in the key.url extra. It covers the page load and title
 * bar, the progress and loading layouts, the commonBridge and activityBridge objects the page's
 * JavaScript can call, and how links are handled. Bridge calls that touch views run through fromJs
 * on a thread of their own. The main looper is then idled so the work they post reaches the UI.
 * The shadow WebView's clients are called directly to play the page's events.
 */
package com.transsion.gamead.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.view.webview.ActivityBridge;
import com.transsion.gamead.view.webview.CommonBridge;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.GameCoreInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    private static final String URL = "https://h5.example/center";

    private H5Activity activity;
    private H5WebView web;

    private void open() {
        // key.url is the extra the activity is given for the page to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("key.url", URL);
        activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        web = activity.findViewById(AdViewIds.webView);
    }

    /** JS calls a bridge on its own thread, not on the UI thread. */
    private static void fromJs(Runnable call) throws InterruptedException {
        // A one-slot array lets the lambda hand the thread's uncaught error back to the test.
        final Throwable[] failure = new Throwable[1];
        Thread js = new Thread(call, "JavaBridge");
        js.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        js.start();
        // join waits for the call to end; an error on that thread fails the test here, and idle
        // then runs what it posted to the main looper.
        js.join();
        assertNull(failure[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pageLoadsWithTitleBarProgressAndBridges() throws Exception {
        open();
        ShadowWebView page = shadowOf(web);
        assertEquals(URL, page.getLastLoadedUrl());
        TextView title = activity.findViewById(AdViewIds.titleText);
        // Before any title comes from the page, the bar shows Loading.
        assertEquals("Loading", title.getText().toString());

        // A progress of 40, short of finished, must show the progress layout.
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, visibility(AdViewIds.progressLayout));
        page.getWebChromeClient().onReceivedTitle(web, "Game center");
        page.getWebViewClient().onPageFinished(web, URL);
        // onPageFinished hides the progress again, and the title now comes from onReceivedTitle.
        assertEquals(View.GONE, visibility(AdViewIds.progressLayout));
        assertEquals("Game center", title.getText().toString());

        final CommonBridge common = (CommonBridge) page.getJavascriptInterface("commonBridge");
        // Style 1 makes the share button invisible but keeps its space; style 2 removes the
        // loading layout.
        fromJs(() -> common.titleStyle(1));
        assertEquals(View.INVISIBLE, visibility(AdViewIds.shareButton));
        fromJs(() -> common.titleStyle(2));
        assertEquals(View.GONE, visibility(AdViewIds.loadingLayout));

        // obtainHttpHeader returns JSON text; its appKey must match the one game core was started
        // with.
        String appKey = new JSONObject(common.obtainHttpHeader()).getString("appKey");
        assertEquals(GameCoreInitializer.get().appKey, appKey);
        assertNotNull(common.obtainGAID());

        // trace takes a JSON event and logs it under FirebaseAnalytics, checked here by its action
        // and target.
        common.trace("{\"target\":\"h5_game\",\"action\":\"open\",\"result\":\"ok\",\"value\":\"7\"}");
        boolean traced = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            traced |= item.msg.contains("action=open") && item.msg.contains("target=h5_game");
        }
        assertTrue(traced);

        ActivityBridge consent = (ActivityBridge) page.getJavascriptInterface("activityBridge");
        // Starting the policy screen returns -1, and asking for its result with the same name and
        // request code 1 gives 1.
        assertEquals(-1, consent.startActivity("policy", 1, "read"));
        assertEquals(1, consent.obtainActivityResult("policy", 1));

        // goByUrl starts a new H5Activity with the URL in key.url rather than loading it in place.
        assertTrue(common.goByUrl("https://h5.example/next"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/next", next.getStringExtra("key.url"));

        // finish is also called off the UI thread, as a page call would be.
        fromJs(common::finish);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLinksStayInPlaceOrLeaveForTheirApp() {
        open();
        ShadowWebView page = shadowOf(web);
        // An https link is overridden and loaded in the same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/rules"));
        assertEquals("https://h5.example/rules", page.getLastLoadedUrl());

        // A market link leaves the WebView as an ACTION_VIEW intent.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=game.example"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=game.example", market.getDataString());

        activity.findViewById(AdViewIds.shareButton).performClick();
        // The share intent is wrapped under EXTRA_INTENT; its text is the page's last loaded URL,
        // here the one just opened in place.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://h5.example/rules", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
