/*
 * Covers the interstitial from the AdHelper load and show calls down to the dialog the ad puts up.
 * A load is heard as loaded, a show as opened and impression, and the close after
 * StandInAd.SHOW_MILLIS reloads. The second case empties the unit id to make loads fail and
 * follows the retries on the looper clock. It then revives them with a connectivity broadcast and
 * restores the id in finally, since AdSdk's instance outlives the test.
 */
package com.transsion.gamead.impl.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.StandInAd;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial through AdHelper → AdManager → AdFactory → AdmobInterstitialAd. */
@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialAdTest {

    @BeforeClass
    public static void server() throws Exception {
        AdmobAds.server();
    }

    @Test
    public void loadsShowsAndReloadsAfterClose() throws Exception {
        Activity activity = AdmobAds.start();
        AdmobAds.Recorder listener = new AdmobAds.Recorder();
        AdHelper.loadInterstitialAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("loaded", listener.take());
        assertTrue(AdHelper.isInterstitialReady());

        AdHelper.showInterstitialAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("opened,impression", listener.take());
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Moves the clock past the ad's show time so it closes by itself and the reload runs.
        AdmobAds.run(StandInAd.SHOW_MILLIS);
        assertEquals("clicked,closed,loaded", listener.take());
        assertFalse(ad.isShowing());
        // Reloaded after the close: the load listener hears of it.
        assertTrue(AdHelper.isInterstitialReady());
    }

    @Test
    public void failedLoadsAreRetriedThenReportedAndFailedShowsReportTheirCode() throws Exception {
        Activity activity = AdmobAds.start();
        String unitId = AdSdk.getInstance().interstitialUnitId;
        AdmobAds.Recorder listener = new AdmobAds.Recorder();
        try {
            // Nothing is loaded yet, so the show fails at once with code -3, without a looper run.
            AdHelper.showInterstitialAd(activity, listener);
            assertEquals("failed:-3", listener.take());

            AdSdk.getInstance().interstitialUnitId = "";
            AdHelper.loadInterstitialAd(activity, listener);
            // 44 s of retries report nothing, and one more second gives error code 1, so the
            // failure is reported within the 45th second of looper time.
            AdmobAds.run(44_000);
            assertEquals("", listener.take());
            AdmobAds.run(1_000);
            assertEquals("error:1", listener.take());
            assertFalse(AdHelper.isInterstitialReady());

            // A reconnect starts the retries again, 10 s later.
            AdSdk.getInstance().interstitialUnitId = unitId;
            // The broadcast is sent with the unit id already put back, so the restarted retry can
            // load.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AdmobAds.run(10_000);
            assertEquals("loaded", listener.take());

            // Shown while it is still on screen: the ad fails to show and is dropped.
            AdHelper.showInterstitialAd(activity, listener);
            AdmobAds.run(0);
            assertEquals("opened,impression", listener.take());
            // The second show comes while the first is still on screen, since no time has passed.
            AdHelper.showInterstitialAd(activity, listener);
            AdmobAds.run(0);
            assertEquals("failed:1", listener.take());
            assertFalse(AdHelper.isInterstitialReady());
        } finally {
            // Put back even if an assert fails, so later tests of the process load with the id
            // read at the start.
            AdSdk.getInstance().interstitialUnitId = unitId;
        }
    }
}
