/*
 * Checks when NoNetDialog shows on AppActivity. It appears on resume while the shadow connectivity
 * reports no network, and goes once its own timer sees wifi back. It is not shown again after a
 * recovery or after its close button. netRecovered is static, so the test resets it first and
 * again before the close-button case.
 */
package com.transsion.gamead.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.transsion.gamead.AdViewIds;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NoNetDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager net = shadowOf(app.getSystemService(ConnectivityManager.class));

    /**
     * Builds wifi as available and connected or not, with subtype 0; when off, the active network
     * is set to null so none is reported.
     */
    private void setWifi(boolean connected) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        net.setActiveNetworkInfo(connected ? wifi : null);
    }

    @Test
    public void showsOnResumeWhileOfflineAndGoesOnReconnectOrClose() throws Exception {
        NoNetDialog.netRecovered = false;
        setWifi(false);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        NoNetDialog shown = (NoNetDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        // The dialog polls the network each second on its timer.
        setWifi(true);
        // Up to 50 passes of 100 ms real sleep, about 5 s, idling the main looper each time so the
        // timer's posted checks run.
        for (int i = 0; i < 50 && shown.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(shown.isShowing());

        // Once recovered, a later resume while offline shows nothing.
        setWifi(false);
        game.pause().resume();
        // The same dialog as before means no new one was built on this resume.
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Before any recovery, the close button takes it away.
        NoNetDialog.netRecovered = false;
        game.pause().resume();
        NoNetDialog again = (NoNetDialog) ShadowDialog.getLatestDialog();
        assertNotSame(shown, again);
        assertTrue(again.isShowing());
        // Closing by button leaves netRecovered false, yet the next resume still builds no new
        // dialog.
        again.findViewById(AdViewIds.noNetDialogClose).performClick();
        assertFalse(again.isShowing());
        game.pause().resume();
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
