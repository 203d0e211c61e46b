/*
 * Starts the game activity through JsHost for each test and calls the static JSNativeBridge_GP
 * methods as JS would. It then waits with JsHost.await or JsHost.run for ads to load, show and
 * close. Readiness is read from AdHelper, AdSdk and the bridge's getters. A shown ad is detected
 * as the latest Dialog still showing, banners as AdViews under the content view, and JS callbacks
 * through JsHost.awaitJs. Where an action leaves no other trace, ShadowLog lines are checked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.eric.subgputils.AdManager;
import com.google.android.gms.ads.AdView;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdSdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The ad jobs JS drives: preload on ready, rewarded, interstitial, banners and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAdsTest {

    /** JS reaches private bridge methods too (a JNI static call ignores access). */
    private static void callPrivate(String name, Object... args) throws Exception {
        // Parameter types come from the arguments' runtime classes, so Boolean.TRUE finds a method
        // declared with Boolean, not boolean, and a null argument would throw here.
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = JSNativeBridge_GP.class.getDeclaredMethod(name, types);
        // setAccessible opens private methods, and invoke(null, ...) only works on static ones.
        method.setAccessible(true);
        method.invoke(null, args);
    }

    /** The banners on the screen (AdViews anywhere under the content). */
    private static List<AdView> banners(View view) {
        // Walks the view tree depth first and does not look inside an AdView for more banners.
        List<AdView> found = new ArrayList<>();
        if (view instanceof AdView) {
            found.add((AdView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(banners(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static int gravity(AdView banner) {
        // Keeps only the vertical bits so TOP or BOTTOM can be compared; the cast expects the
        // banner's parent to give it FrameLayout params.
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    private static boolean adShowing() {
        // Only the most recent dialog counts, so once the ad's dialog closes this reads false even
        // if an older dialog is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match, so lines carrying extra text after the message still count.
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readySdkPreloadsInterstitialAndRewarded() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.loadAd();
        assertTrue(JsHost.await(() -> AdHelper.isInterstitialReady() && AdHelper.isRewardReady()));
    }

    @Test
    public void watchedVideoReportsTheRewardOnClose() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.loadAd();
        // The show has to wait until the bridge reports a loaded rewarded video.
        assertTrue(JsHost.await(JSNativeBridge_GP::getRewardLoadType));
        JSNativeBridge_GP.watchVideo("shop");
        // The expected call is escaped twice, once as a JS string and once in Java source; the
        // JSON inside is {"type":0}.
        assertEquals("NativeBridge.watchVideoCallback(\"{\\\"type\\\":0}\")", JsHost.awaitJs("NativeBridge.watchVideoCallback"));
    }

    @Test
    public void videoThatFailsToShowReportsType2() throws Exception {
        AppActivity activity = JsHost.start().get();
        JSNativeBridge_GP.loadAd();
        assertTrue(JsHost.await(JSNativeBridge_GP::getRewardLoadType));
        // Finishing the activity before the show makes it fail, which must report type 2.
        activity.finish();
        JSNativeBridge_GP.watchVideo("shop");
        assertEquals("NativeBridge.watchVideoCallback(\"{\\\"type\\\":2}\")", JsHost.awaitJs("NativeBridge.watchVideoCallback"));
    }

    @Test
    public void videoNotReadyIsLoadedInsteadWithoutCallback() throws Exception {
        AppActivity activity = JsHost.start().get();
        JSNativeBridge_GP.loadAd();
        assertTrue(JsHost.await(AdSdk::isReady));
        // Offline, so that no video becomes ready again once a ready one has been watched.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A video that is already ready is watched and its callback drained, so the next request
        // finds none ready; clearing evaluated keeps that callback out of the final check.
        if (JSNativeBridge_GP.getRewardLoadType()) {
            JSNativeBridge_GP.watchVideo("shop");
            JsHost.awaitJs("NativeBridge.watchVideoCallback");
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }
        assertFalse(JSNativeBridge_GP.getRewardLoadType());
        ShadowLog.clear();
        JSNativeBridge_GP.watchVideo("shop");
        // A second of running gives a late callback time to appear before evaluated is checked for
        // emptiness.
        JsHost.run(1000);
        assertTrue(logged("GAD_Reward", "User request to load reward."));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
    }

    @Test
    public void offlineRewardShowIsLogged() {
        JsHost.start();
        // Two lines are expected, the plain event and the one with the position appended; the
        // trailing space in each pattern keeps one from matching the other.
        JSNativeBridge_GP.OffLinShowReward("shop");
        assertTrue(logged("FirebaseAnalytics", "ad_show_Reward_OffLine "));
        assertTrue(logged("FirebaseAnalytics", "ad_show_Reward_OffLineshop "));
    }

    @Test
    public void directRewardedAdIsShownAndEarned() throws Exception {
        JsHost.start();
        // A short run lets start-up settle before the private call; that path has no JS callback,
        // so success is seen only in the Ad log.
        JsHost.run(100);
        callPrivate("loadRewardNoCallBack", "shop");
        assertTrue(JsHost.await(() -> logged("Ad", "----广告加载状态---true")));
    }

    @Test
    public void interstitialsOfBothStacksShow() throws Exception {
        JsHost.start();
        JSNativeBridge_GP.loadAd();
        assertTrue(JsHost.await(AdHelper::isInterstitialReady));
        JSNativeBridge_GP.showInterstitial("level");
        assertTrue(JsHost.await(BridgeAdsTest::adShowing));
        assertTrue(JsHost.await(() -> !adShowing()));

        // The second half goes through the bridge's own interstitial readiness and show path
        // instead of AdHelper's.
        assertTrue(JsHost.await(JSNativeBridge_GP::getIsInterstitialReady));
        JSNativeBridge_GP.showNoAdmobInterstitial("level");
        assertTrue(JsHost.await(BridgeAdsTest::adShowing));
        assertTrue(JsHost.await(() -> !adShowing()));
    }

    @Test
    public void bannersShowAndClose() throws Exception {
        View content = JsHost.start().get().findViewById(android.R.id.content);
        JSNativeBridge_GP.loadAd();
        assertTrue(JsHost.await(AdSdk::isReady));
        callPrivate("showBanner");
        assertTrue(JsHost.await(() -> banners(content).size() == 1));
        callPrivate("closeBanner");
        JsHost.run(0);
        assertEquals(0, banners(content).size());

        // Cleared first so that the assert proves showBannerTop set it.
        CusApplication.isShowBanner = false;
        callPrivate("showBannerTop");
        JsHost.run(0);
        assertTrue(CusApplication.isShowBanner);
        assertEquals(Gravity.TOP, gravity(banners(content).get(0)));
        // A banner is up: the guarded show does nothing.
        callPrivate("showBanner", Boolean.TRUE);
        JsHost.run(0);
        assertEquals(1, banners(content).size());
        callPrivate("closeBanner", Boolean.TRUE);
        JsHost.run(0);
        assertFalse(CusApplication.isShowBanner);
        assertEquals(0, banners(content).size());

        // The old banner path places its banner at the bottom.
        callPrivate("showBannerOld");
        JsHost.run(0);
        assertEquals(Gravity.BOTTOM, gravity(banners(content).get(0)));
        callPrivate("closeBannerOld");
        JsHost.run(0);
        assertEquals(0, banners(content).size());
    }

    @Test
    public void appOpenAdLoadsAndShowsThroughTheEventBus() throws Exception {
        JsHost.start();
        callPrivate("LoadOpenAd");
        // LoadOpenAd loads through AdManager's AppOpenManager, so its readiness is read there.
        assertTrue(JsHost.await(() -> AdManager.getInstance().getAppOpenManager().isAdAvailable()));
        callPrivate("ShowOpenAd");
        assertTrue(JsHost.await(BridgeAdsTest::adShowing));
        assertTrue(JsHost.await(() -> !adShowing()));
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForeground() throws Exception {
        ActivityController<AppActivity> controller = JsHost.start();
        callPrivate("LoadOpenAd");
        assertTrue(JsHost.await(() -> AdManager.getInstance().getAppOpenManager().isAdAvailable()));
        // The process lifecycle as the process owner reports it: to the background and back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The activity and the process lifecycle are moved in step, the activity through its
        // controller.
        controller.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        JsHost.run(1000);
        // Even after a second of running, nothing shows while in the background.
        assertFalse(adShowing());
        controller.restart().start().resume();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Coming back to the foreground with an ad loaded must show it with no further bridge
        // call.
        assertTrue(JsHost.await(BridgeAdsTest::adShowing));
        assertTrue(JsHost.await(() -> !adShowing()));
    }
}
