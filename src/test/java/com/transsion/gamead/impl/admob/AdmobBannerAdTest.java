/*
 * Drives the banner from AdHelper.showBanner to the view on screen. A stored config sets the
 * refresh interval, and the main looper's clock is moved by that interval to trigger each reload.
 * Release and activity destruction must both stop further loads. Every step reads the Recorder's
 * words and checks where the AdView sits in the activity's content.
 */
package com.transsion.gamead.impl.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner through AdHelper → AdManager → AdLifecycleHelper → AdmobBannerAd. */
@RunWith(RobolectricTestRunner.class)
public class AdmobBannerAdTest {

    @BeforeClass
    public static void server() throws Exception {
        AdmobAds.server();
    }

    /** The layout the bridge's showBanner gives. */
    private static FrameLayout.LayoutParams bottom() {
        // Full width, wrapped height, pinned to the bottom, so the container's bottom should match
        // the content view's height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    @Test
    public void showsAtTheBottomLoadsRefreshesAndCloses() throws Exception {
        AdmobAds.start();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The config an earlier start stored from the server, read as the next start reads it.
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":2,\"privacySwitch\":1,\"adSource\":\"admob\","
                + "\"versionList\":\"\",\"outOpen\":1,\"loadOpen\":1,\"adRefresh\":30,\"preloadImage\":[],\"preloadVideo\":[]}");
        // loadConfig reads the stored JSON; its adRefresh of 30 is checked to come out as 30 ×
        // 1000 = 30_000 ms, the step later used with run.
        AdConfigManager.loadConfig(null);
        assertEquals(30_000, AdConfigManager.getRefreshInterval());
        AdmobAds.Recorder callback = new AdmobAds.Recorder();
        AdHelper.showBanner(activity, bottom(), callback);
        // Zero millis runs the posted load and show without moving the clock.
        AdmobAds.run(0);
        ViewGroup container = activity.findViewById(AdViewIds.CONTAINER_ID);
        View content = activity.findViewById(android.R.id.content);
        AdView adView = container.findViewById(AdViewIds.AD_VIEW_ID);
        assertEquals("loaded,impression", callback.take());
        assertTrue(adView.getHeight() > 0);
        assertEquals(content.getHeight(), container.getBottom());

        adView.performClick();
        assertEquals("opened,closed", callback.take());
        // Exactly one interval of looper time gives exactly one more load and impression.
        AdmobAds.run(30_000);
        assertEquals("loaded,impression", callback.take());

        // Release takes the AdView out of its container and off any parent.
        AdHelper.release(activity);
        assertNull(container.findViewById(AdViewIds.AD_VIEW_ID));
        assertNull(adView.getParent());

        // Shown again: one refresh per interval, the closed view's refreshes have ended.
        AdHelper.showBanner(activity, bottom(), callback);
        AdmobAds.run(0);
        assertEquals("loaded,impression", callback.take());
        // If the released view had kept its timer, this interval would log two loads instead of
        // one.
        AdmobAds.run(30_000);
        assertEquals("loaded,impression", callback.take());

        // Its activity destroyed: the refreshes end.
        controller.pause().stop().destroy();
        // After destroy, a full interval brings no word at all.
        AdmobAds.run(30_000);
        assertEquals("", callback.take());
    }

    @Test
    public void bannerThatCannotBeBuiltReportsItsError() throws Exception {
        AdmobAds.start();
        // The activity is destroyed before showBanner is called.
        Activity destroyed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        AdmobAds.Recorder callback = new AdmobAds.Recorder();
        AdHelper.showBanner(destroyed, bottom(), callback);
        // No run follows: the error code -1 is reported during the showBanner call itself.
        assertEquals("error:-1", callback.take());
    }
}
