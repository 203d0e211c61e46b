/*
 * Drives JSNativeBridge_GP's H5 calls in an AppActivity launched under Robolectric and finds the
 * H5Container views added under the activity's content view. Each page's JsBridge is pulled from
 * the shadow WebView's registered JavaScript interface, and calls on it play the page's part. The
 * scripts the bridge hands the JS engine are read back through JsHost.awaitJs. JsHost.start must
 * come first, because it clears the shared script record and creates the activity. After onData,
 * containers are counted only once JsHost.run(0) has run the pending main-looper work.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.web.h5.H5Container;
import app.web.h5.H5WebView;

/** H5 mini-games: the page gets the game info and its data reaches JS; the close button tells JS. */
@RunWith(RobolectricTestRunner.class)
public class BridgeH5Test {

    /**
     * Only direct children of the content view are checked, in child order, so index 0 is the
     * first page opened and index 1 the next one; with no page open the list is empty.
     */
    private static List<H5Container> containers(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<H5Container> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof H5Container) {
                found.add((H5Container) content.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Robolectric's shadow keeps each object passed to addJavascriptInterface under its name; the
     * cast assumes the JS_INTERFACE entry is a JsBridge.
     */
    private static H5WebView.JsBridge page(H5Container container) {
        return (H5WebView.JsBridge) shadowOf(container.getH5WebView()).getJavascriptInterface(H5WebView.JS_INTERFACE);
    }

    @Test
    public void pageDataReachesJs() throws Exception {
        AppActivity activity = JsHost.start().get();
        JSNativeBridge_GP.setGameInfo("120_x");
        JSNativeBridge_GP.openH5Game("https://h5.example/ludo,1");
        H5Container box = containers(activity).get(0);
        assertEquals("https://h5.example/ludo", shadowOf(box.getH5WebView()).getLastLoadedUrl());
        H5WebView.JsBridge page = page(box);
        // The expected value is the game info, the country and a trailing underscore, e.g.
        // "120_x_US_" when the default country is US.
        assertEquals("120_x_" + Locale.getDefault().getCountry() + "_", page.getGameInfo());

        // Each expected script passes one JSON string with escaped quotes, e.g. "5,1" gives
        // NativeBridge.setDiamond("{\"diamond\":\"5\"}") and a bare "80" gives setGameGold.
        page.onData("5,1");
        assertEquals("NativeBridge.setDiamond(\"{\\\"diamond\\\":\\\"5\\\"}\")", JsHost.awaitJs("NativeBridge.setDiamond"));
        page.onData("80");
        assertEquals("NativeBridge.setGameGold(\"{\\\"gold\\\":\\\"80\\\"}\")", JsHost.awaitJs("NativeBridge.setGameGold"));

        page.onData("https://h5.example/second,6");
        // Runs only the main-looper tasks due now; the second container is looked for only after
        // this.
        JsHost.run(0);
        List<H5Container> open = containers(activity);
        assertEquals(2, open.size());
        assertEquals("https://h5.example/second", shadowOf(open.get(1).getH5WebView()).getLastLoadedUrl());
        // The second page handles only diamonds and gold.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // The record was just cleared, so this awaitJs cannot match the earlier setDiamond for 5.
        page(open.get(1)).onData("7,1");
        assertEquals("NativeBridge.setDiamond(\"{\\\"diamond\\\":\\\"7\\\"}\")", JsHost.awaitJs("NativeBridge.setDiamond"));

        // "0,4" asks JS to open Ludo with type 4, and one of the two pages is gone once the looper
        // has run.
        page.onData("0,4");
        assertEquals("NativeBridge.openLudo(\"{\\\"type\\\":\\\"4\\\"}\")", JsHost.awaitJs("NativeBridge.openLudo"));
        JsHost.run(0);
        assertEquals(1, containers(activity).size());
    }

    @Test
    public void closeButtonClosesThePageAndTellsJs() throws Exception {
        AppActivity activity = JsHost.start().get();
        JSNativeBridge_GP.openH5Game("https://h5.example/ludo");
        H5Container box = containers(activity).get(0);
        // The click removes the container at once (it is counted without running the looper), and
        // the sendBuried script follows.
        box.getImageView().performClick();
        assertEquals(0, containers(activity).size());
        assertEquals("NativeBridge.sendBuried(\"{\\\"type\\\":0}\")", JsHost.awaitJs("NativeBridge.sendBuried"));
    }
}
