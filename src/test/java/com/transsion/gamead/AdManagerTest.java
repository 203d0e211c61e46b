/*
 * Drives AdHelper through Robolectric activities and records each load and show failure code in
 * order, checking which precondition is reported first. It then checks the per-activity banner
 * cache in AdLifecycleHelper. The shared server starts once for the class, and AdStart sets up the
 * SDK state each test relies on.
 */
package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.callback.BannerAdImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** AdManager's preconditions for every ad call, and the one banner each activity keeps. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Shared by both listeners, so the assertion sees load and show codes interleaved in call
     * order.
     */
    private final List<String> codes = new ArrayList<>();

    /**
     * Records "loaded" or "load <code>"; these tests expect only failures.
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onAdLoaded() {
            codes.add("loaded");
        }

        @Override
        public void onError(int code, String message) {
            codes.add("load " + code);
        }
    };

    /**
     * Only onAdFailed records anything, as "show <code>".
     */
    private final ExtendedAdListener showListener = new ExtendedAdListener() {
        @Override
        public void onEvent(AdEvent event) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailed(int code, String reason) {
            codes.add("show " + code);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression() {
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void callsReportTheFirstUnmetPrecondition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // restart followed by onCreate puts the SDK back to not ready, so the first two calls fail
        // on readiness.
        AdStart.restart().onCreate();
        // Not ready yet (state 100): -10 for loads and shows alike.
        AdHelper.loadInterstitialAd(activity, loadListener);
        AdHelper.showRewardedAd(activity, showListener);
        assertFalse(AdHelper.isInterstitialReady());
        // Waits until AdSdk reports ready, so the calls after this can fail only on their own
        // preconditions.
        assertTrue(AdStart.await(AdSdk::isReady));

        // Once the SDK is ready, a null activity gives -30 for a load and a show alike.
        AdHelper.loadInterstitialAd(null, loadListener);
        AdHelper.showInterstitialAd(null, showListener);
        // The same call from a thread other than the main one gives -20; join makes the call
        // finish before the list is checked.
        Thread js = new Thread(() -> AdHelper.loadRewardAd(activity, loadListener));
        js.start();
        js.join();
        assertEquals(List.of("load -10", "show -10", "load -30", "show -30", "load -20"), codes);
    }

    @Test
    public void eachActivityKeepsOneBannerUntilItIsDestroyed() throws Exception {
        AdStart.settle();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AdCallback callback = new AdCallback() {
        };
        AdHelper.showBanner(activity, params, callback);
        // Reads the banner that the first showBanner stored for this activity.
        BannerAdImpl banner = AdLifecycleHelper.getBannerAd(activity, null);
        assertNotNull(banner);
        // release keeps the banner cached, so the next showBanner leaves the very same instance in
        // place.
        AdHelper.release(activity);
        AdHelper.showBanner(activity, params, callback);
        assertSame(banner, AdLifecycleHelper.getBannerAd(activity, null));
        // A different activity has no banner of its own.
        assertNull(AdLifecycleHelper.getBannerAd(Robolectric.buildActivity(Activity.class).setup().get(), null));

        // Destroying the activity drops its cached banner.
        screen.pause().stop().destroy();
        assertNull(AdLifecycleHelper.getBannerAd(activity, null));
    }
}
