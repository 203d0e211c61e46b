/*
 * Sends game events through the JSNativeBridge_GP tracking methods and checks two sinks. One is
 * the FirebaseAnalytics log line, made of the event name, a space and the parameter map. The other
 * is a per-event counter in the ad_stats shared preferences. A new-play event gets a _first
 * suffix, and ad tracks add a ts timestamp and leave out a value of -1. Event JSON without newPlay
 * throws JSONException before anything is logged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Game events from JS reach the local ad stats and Firebase Analytics under their names. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAnalyticsTest {

    private static String analyticsLine(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The space after the name stops level_start from matching level_start_first.
            if (item.msg.startsWith(event + " ")) {
                return item.msg;
            }
        }
        return null;
    }

    private static int localCount(String event) {
        // An event never counted reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad_stats", Context.MODE_PRIVATE).getInt(event, 0);
    }

    @Test
    public void buriedPointOfANewPlayGetsFirstSuffix() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.sendBuriedPointInfo("{\"event\":\"level_start\",\"newPlay\":true,\"level\":3}");
        // The logged map holds the remaining JSON fields, here level and newPlay, without event
        // itself, and the counter is kept under the suffixed name.
        assertEquals("level_start_first {level=3, newPlay=true}", analyticsLine("level_start_first"));
        assertEquals(1, localCount("level_start_first"));
    }

    @Test
    public void trackKeepsTheEventName() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.sendTrack("{\"event\":\"shop_open\",\"newPlay\":false}");
        assertEquals("shop_open {newPlay=false}", analyticsLine("shop_open"));
        assertEquals(1, localCount("shop_open"));
    }

    @Test
    public void adTrackIsSent() {
        JsHost.start();
        JSNativeBridge_GP.createAdTrack("ad_reward", "watch", 5);
        String line = analyticsLine("ad_reward");
        assertTrue(line, line.matches("ad_reward \\{actionName=watch, newPlay=false, ts=\\d+, value=5\\}"));
        // With -1 as the value, value is left out of the parameters.
        JSNativeBridge_GP.createAdTrack("ad_skip", "close", -1);
        assertTrue(analyticsLine("ad_skip").matches("ad_skip \\{actionName=close, newPlay=false, ts=\\d+\\}"));
    }

    @Test
    public void eventWithoutNewPlayIsRefused() {
        JsHost.start();
        try {
            JSNativeBridge_GP.sendBuriedPointInfo("{\"event\":\"level_end\"}");
            fail();
        } catch (JSONException expected) {
            // The refused event must also leave no analytics line.
            assertEquals(null, analyticsLine("level_end"));
        }
    }
}
