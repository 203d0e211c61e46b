package com.transsion.gamead.impl.admob;

import static org.junit.Assert.assertEquals;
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
        AdHelper.preloadAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("loaded", listener.take());
        assertTrue(AdHelper.isAdLoading());

        AdHelper.showRewardedAd(activity, listener);
        AdmobAds.run(0);
        assertEquals("opened,impression", listener.take());
        AdmobAds.run(StandInAd.SHOW_MILLIS);
        assertEquals("rewarded,closed,loaded", listener.take());
        assertTrue(AdHelper.isAdLoading());
    }
}
