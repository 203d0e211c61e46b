/*
 * Checks that GameAnalytics.logEvent sends one event to both Athena and Firebase, and that Athena
 * starts without manifest meta-data. Both tests read output captured through CoreStart, which
 * starts once for the class.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.transsion.gamecore.CoreStart;

import d.e.oneid.core.OneIdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // Athena gets the event under app id 3622 without a oneId, and Firebase gets the same keys
        // plus the oneId for that app id.
        assertTrue(CoreStart.log("Athena").contains("event game_sdk_trigger 3622 {action=click, target=floatBall}"));
        String oneId = OneIdManager.getInstance().getOneId(3622);
        assertTrue(CoreStart.log("FirebaseAnalytics").contains("game_sdk_trigger {action=click, oneId=" + oneId + ", target=floatBall}"));
        // The caller's bundle is left unchanged, so the oneId is added to a copy.
        assertFalse(event.containsKey("oneId"));
    }

    @Test
    public void athenaStartsWithoutManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the meta-data in the shadowed package info makes init run with no manifest
        // values; the log then shows a null channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        new AthenaTracker().init(app);

        assertTrue(CoreStart.log("Athena").contains("init appId=3622 channel=null"));
    }
}
