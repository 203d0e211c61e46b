package com.transsion.game.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.transsion.gamecore.CoreStart;

import d.e.oneid.core.OneIdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void eventGoesToAthenaAndToFirebaseWithOneId() throws Exception {
        Bundle event = new Bundle();
        event.putString("target", "floatBall");
        event.putString("action", "click");
        GameAnalytics.logEvent(event);

        assertTrue(CoreStart.log("Athena").contains("event game_sdk_trigger 3622 {action=click, target=floatBall}"));
        String oneId = OneIdManager.getInstance().getOneId(3622);
        assertTrue(CoreStart.log("FirebaseAnalytics").contains("game_sdk_trigger {action=click, oneId=" + oneId + ", target=floatBall}"));
        assertFalse(event.containsKey("oneId"));
    }
}
