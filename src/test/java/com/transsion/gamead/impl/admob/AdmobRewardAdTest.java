/*
 * Follows the rewarded ad from AdHelper through load, show, reward and close, with
 * StandInAd.SHOW_MILLIS of looper time as the length of one showing. The cases check that a close
 * reloads, and that an ad shown from inside the load callback is no longer ready when it closes.
 * They also check that a second show while one is on screen fails and drops the ad.
 */
package com.transsion.gamead.impl.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.StandInAd;
import com.transsion.gamead.AdHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rewarded ad through AdHelper → AdManager → AdFactory → AdmobRewardAd. */
@RunWith(RobolectricTestRunner.class)
public class AdmobRewardAdTest {

    @BeforeClass
    public static void server() throws Exception {
        AdmobAds.server();
    }

    @Test
    public void loadsShowsRewardsAndReloadsAfterClose() throws Exception {
        Activity activity = AdmobAds.start();
        AdmobAds.Recorder listener = new AdmobAds.Recorder();
        AdHelper.loadRewardAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("loaded", listener.take());
        assertTrue(AdHelper.isRewardReady());

        AdHelper.showRewardedAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("opened,impression", listener.take());
        AdmobAds.run(StandInAd.SHOW_MILLIS);
        // Over one showing the reward comes before the close, and the reload comes after it.
        assertEquals("rewarded,closed,loaded", listener.take());
        assertTrue(AdHelper.isRewardReady());
    }

    @Test
    public void anAdShownAsSoonAsItLoadsIsSpentWhenItCloses() throws Exception {
        Activity activity = AdmobAds.start();
        // Writes readiness into the closed word, to see the state at the moment of the close and
        // not after the reload.
        AdmobAds.Recorder shown = new AdmobAds.Recorder() {
            @Override public void onAdClosed() { events.add("closed, ready " + AdHelper.isRewardReady()); }
        };
        AdmobAds.Recorder loads = new AdmobAds.Recorder() {
            @Override public void onAdLoaded() {
                super.onAdLoaded();
                // super has just added loaded, so size 1 means the first load; later loads do not
                // show again.
                if (events.size() == 1) AdHelper.showRewardedAd(activity, shown);
            }
        };
        AdHelper.loadRewardAd(activity, loads);
        AdmobAds.run(0);
        assertEquals("opened,impression", shown.take());
        AdmobAds.run(StandInAd.SHOW_MILLIS);
        assertEquals("rewarded,closed, ready false", shown.take());
    }

    @Test
    public void anAdThatFailsToShowIsDropped() throws Exception {
        Activity activity = AdmobAds.start();
        AdmobAds.Recorder listener = new AdmobAds.Recorder();
        AdHelper.loadRewardAd(activity, listener);
        AdmobAds.run(0);
        AdHelper.showRewardedAd(activity, listener);
        AdmobAds.run(0);
        // Shown again while it is still on screen: the ad fails to show.
        AdHelper.showRewardedAd(activity, listener);
        AdmobAds.run(0);
        // The failed show reports code 1, and the ad is no longer ready.
        assertEquals("loaded,opened,impression,failed:1", listener.take());
        assertFalse(AdHelper.isRewardReady());
    }
}
