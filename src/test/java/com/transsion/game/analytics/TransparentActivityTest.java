/*
 * Covers TransparentActivity's pull-up path. With its pkg, floatId and imgUrl extras it launches
 * this app and logs success; without them it launches nothing and logs fail; in both cases it
 * finishes. The Firebase log is read through CoreStart, which starts once for the class.
 */
package com.transsion.game.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.transsion.gamecore.CoreStart;

import d.e.oneid.core.OneIdManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        CoreStart.server();
    }

    @Test
    public void pullUpStartsThisAppAndLogsTheFloatAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TransparentActivity.class)
            .putExtra("pkg", "other.game").putExtra("floatId", "f1").putExtra("imgUrl", "http://img");
        // create() alone is enough, so the activity's launch, finish and log are all visible right
        // after onCreate.
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, intent).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The launched component is this app's own launch activity, not the pkg extra's;
        // "other.game" appears only as the logged value.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started.getComponent());
        assertTrue(activity.isFinishing());
        // The event carries the extras as element_id, imgUrl and value, plus the oneId for app id
        // 3622.
        assertTrue(CoreStart.log("FirebaseAnalytics").contains("{action_module=pullup, element_id=f1, element_type=floatAd, "
            + "imgUrl=http://img, oneId=" + OneIdManager.getInstance().getOneId(3622) + ", result_status=success, value=other.game}"));
    }

    @Test
    public void pullUpWithoutItsExtrasStartsNothingAndLogsFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only pkg is given, so floatId and imgUrl are missing.
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class,
            new Intent(app, TransparentActivity.class).putExtra("pkg", "other.game")).create().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The fail event has no element_id, imgUrl or value, so the pkg given here is not logged.
        assertTrue(CoreStart.log("FirebaseAnalytics").contains("{action_module=pullup, element_type=floatAd, oneId="
            + OneIdManager.getInstance().getOneId(3622) + ", result_status=fail}"));
    }
}
