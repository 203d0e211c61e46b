/*
 * Public entry point that routes banner, interstitial and reward ad requests to their
 * implementations. Full-screen load and show calls pass through checkAdPreconditions, which
 * reports the first failing condition to the listener and blocks the call. Banner calls run on the
 * caller's thread when it is the main thread, and otherwise are posted to AdSdk's handler. They
 * then reach the banner object cached by AdLifecycleHelper. Interstitial and reward objects come
 * from AdFactory each time, and a single static instance is shared by getInstance and
 * withInstance.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.gamead.callback.AdFactory;
import com.transsion.gamead.callback.RewardAdImpl;
import com.transsion.gamead.callback.BannerAdImpl;
import com.transsion.gamead.callback.InterstitialAdImpl;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.util.GameSDKUtils;

public final class AdManager {
    /**
     * volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile AdManager instance;

    private AdManager() {
    }

    /**
     * Creates the instance without locking if none exists, then hands it to the callback
     * synchronously on the calling thread.
     */
    static void withInstance(InstanceCallback callback) {
        if (instance == null) {
            instance = new AdManager();
        }
        callback.onReady(instance);
    }

    /**
     * Runs the deferred half of closeBanner; passing null layout params means it only closes an
     * existing banner and never creates one.
     */
    static void dismissBannerOnMain(AdManager manager, Activity activity) {
        // Throws NullPointerException when manager is null before any banner work runs.
        manager.getClass();
        if (!AdManager.checkBannerSwitch(null)) {
            BannerAdImpl miniWindowAd = AdLifecycleHelper.getBannerAd(activity, null);
            if (miniWindowAd != null) {
                miniWindowAd.close();
            }
        }
    }

    /**
     * Checks in a fixed order: SDK ready (-10), ad switch (-40), non-null context (-30), main
     * thread (-20). Only the first failure is reported, to whichever listeners are non-null. For
     * example, a call off the main thread before SDK init reports -10, not -20.
     */
    private boolean checkAdPreconditions(Context context, AdEventListener onFullScreenAdShowListener, AdLoadListener onAdLoadListener) {
        if (!AdSdk.isReady()) {
            AdLog.warn("GAD_Info", "Please wait to sdk init.");
            if (onFullScreenAdShowListener != null) {
                onFullScreenAdShowListener.onAdFailed(-10, "Wait to sdk init completed.");
            }
            if (onAdLoadListener != null) {
                onAdLoadListener.onError(-10, "Wait to sdk init completed.");
            }
            return false;
        } else if (!isAdEnabled()) {
            AdLog.warn("GAD_Info", "Ad switch was closed.");
            if (onFullScreenAdShowListener != null) {
                onFullScreenAdShowListener.onAdFailed(-40, "Ad switch was closed.");
            }
            if (onAdLoadListener != null) {
                onAdLoadListener.onError(-40, "Ad switch was closed.");
            }
            return false;
        } else if (context == null) {
            AdLog.warn("GAD_Info", "Context or Activity must be not null.");
            if (onFullScreenAdShowListener != null) {
                onFullScreenAdShowListener.onAdFailed(-30, "Param must be not null.");
            }
            if (onAdLoadListener != null) {
                onAdLoadListener.onError(-30, "Param must be not null.");
            }
            return false;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            return true;
        } else {
            AdLog.warn("GAD_Info", "You must call it in main thread.");
            if (onFullScreenAdShowListener != null) {
                onFullScreenAdShowListener.onAdFailed(-20, "Must be called on the main UI thread!");
            }
            if (onAdLoadListener != null) {
                onAdLoadListener.onError(-20, "Must be called on the main UI thread!");
            }
            return false;
        }
    }

    /**
     * Returns true when ads are disabled, meaning the caller must stop; it reports -4 to a
     * non-null callback.
     */
    private static boolean checkBannerSwitch(AdCallback callback) {
        if (isAdEnabled()) {
            return false;
        }
        GameSDKUtils.LOG.warn("bannerDoUnavailableCallback()-> total switch is disabled");
        if (callback != null) {
            callback.onError(-4, "switch disabled");
        }
        return true;
    }

    private void showBannerInternal(Activity activity, ViewGroup.LayoutParams params, AdCallback adCallback) {
        if (checkBannerSwitch(adCallback)) {
            return;
        }
        if (!isAdEnabled()) {
            GameSDKUtils.LOG.info("Banner AD is closed.");
            AdLog.info("GAD_Banner", "Banner ad switch is closed.");
            return;
        }
        BannerAdImpl miniWindowAd = AdLifecycleHelper.getBannerAd(activity, params);
        AdLog.debug("GAD_Banner", "AdManager showBannerInternal()-> activity = " + activity + " , layoutParams = " + params);
        // Null here means no banner was cached and none could be built, because params was null or
        // no builder matched the source type; the callback gets -1 in either case.
        if (miniWindowAd == null) {
            if (adCallback != null) {
                adCallback.onError(-1, "layoutParams is null");
            }
            return;
        }
        AdLog.info("GAD_Banner", "Chose the chanel to show banner.");
        miniWindowAd.show(activity, adCallback);
    }

    /**
     * Double-checked locking on the class object; the unlocked first check avoids synchronizing
     * once the instance exists.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Both the SDK's enabled flag and AdConfigManager.isOutOpen() must be true for any ad call to
     * proceed.
     */
    private static boolean isAdEnabled() {
        return AdSdk.getInstance().enabled && AdConfigManager.isOutOpen();
    }

    void closeBanner(final Activity activity) {
        AdLog.info("GAD_Banner", "User request to close banner.");
        // On the main thread the close happens inline. Otherwise it is posted to AdSdk's handler
        // and happens later, after this method has returned.
        if (AdManager.isMainThread()) {
            if (!checkBannerSwitch(null)) {
                BannerAdImpl miniWindowAd = AdLifecycleHelper.getBannerAd(activity, null);
                if (miniWindowAd != null) {
                    miniWindowAd.close();
                }
            }
        } else {
            AdSdk.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.dismissBannerOnMain(AdManager.this, activity);
                }
            });
        }
    }

    void showBanner(final Activity activity, final ViewGroup.LayoutParams params, final AdCallback adCallback) {
        AdLog.info("GAD_Banner", "User request to show banner.");
        // When posted, the whole internal path, including switch checks and callback errors, runs
        // later on the handler's thread. A caller must therefore not expect adCallback to have
        // fired when this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showBannerInternal(activity, params, adCallback);
        } else {
            AdSdk.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.showBannerInternal(activity, params, adCallback);
                }
            });
        }
    }

    void showRewardAd(Activity activity, ExtendedAdListener adShowListener) {
        AdLog.info("GAD_Reward", "User request show reward.");
        // Only the show listener is passed; if AdFactory has no reward object, nothing is shown
        // and no callback fires.
        if (checkAdPreconditions(activity, adShowListener, null)) {
            RewardAdImpl rewardAd = AdFactory.getInstance().getReward();
            if (rewardAd != null) {
                rewardAd.show(activity, adShowListener);
            }
        }
    }

    void showInterstitialAd(Activity activity, AdEventListener adShowListener) {
        AdLog.info("GAD_Interstitial", "User request show interstitial.");
        // Same flow as showRewardAd; a null interstitial object from AdFactory ends the request
        // silently.
        if (checkAdPreconditions(activity, adShowListener, null)) {
            InterstitialAdImpl interstitialAd = AdFactory.getInstance().getInterstitial();
            if (interstitialAd != null) {
                interstitialAd.show(activity, adShowListener);
            }
        }
    }

    void loadInterstitialAd(Context context, AdLoadListener onAdLoadListener) {
        AdLog.info("GAD_Interstitial", "User request load interstitial.");
        // Only the load listener is passed, so precondition failures arrive through onError.
        if (checkAdPreconditions(context, null, onAdLoadListener)) {
            InterstitialAdImpl interstitialAd = AdFactory.getInstance().getInterstitial();
            if (interstitialAd != null) {
                interstitialAd.load(context, onAdLoadListener);
            }
        }
    }

    void loadRewardAd(Context context, AdLoadListener onAdLoadListener) {
        AdLog.info("GAD_Reward", "User request to load reward.");
        // Mirrors loadInterstitialAd using the reward object from AdFactory.
        if (checkAdPreconditions(context, null, onAdLoadListener)) {
            RewardAdImpl rewardAd = AdFactory.getInstance().getReward();
            if (rewardAd != null) {
                rewardAd.load(context, onAdLoadListener);
            }
        }
    }

    /**
     * Unlike load and show, this skips the context and main-thread checks. It reports false when
     * not initialized, switched off, or no interstitial object exists, and otherwise returns the
     * object's isAdLoaded().
     */
    boolean isInterstitialReady() {
        if (!AdSdk.isReady()) {
            AdLog.warn("GAD_Interstitial", "Please wait to sdk init.");
            return false;
        } else if (!isAdEnabled()) {
            AdLog.warn("GAD_Interstitial", "Ad switch was closed.");
            return false;
        } else {
            InterstitialAdImpl interstitialAd = AdFactory.getInstance().getInterstitial();
            if (interstitialAd != null) {
                return interstitialAd.isAdLoaded();
            }
            AdLog.warn("GAD_Interstitial", "Can not get interstitial impl object.");
            return false;
        }
    }

    /**
     * Same checks as isInterstitialReady, applied to the reward object from AdFactory.
     */
    boolean isRewardReady() {
        if (!AdSdk.isReady()) {
            AdLog.warn("GAD_Reward", "Please wait to sdk init.");
            return false;
        } else if (!isAdEnabled()) {
            AdLog.warn("GAD_Reward", "Ad switch was closed.");
            return false;
        } else {
            RewardAdImpl rewardAd = AdFactory.getInstance().getReward();
            if (rewardAd != null) {
                return rewardAd.isAdLoaded();
            }
            AdLog.warn("GAD_Reward", "Can not get reward impl object.");
            return false;
        }
    }

    /**
     * Receives the shared manager from withInstance, synchronously during that call.
     */
    interface InstanceCallback {
        void onReady(AdManager manager);
    }
}
