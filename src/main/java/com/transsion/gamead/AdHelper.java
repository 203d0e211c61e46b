/*
 * Static facade that forwards the game's ad calls to AdManager. Each deferred call captures its
 * final arguments in an InstanceCallback so they can be used when onReady supplies the manager.
 * The two readiness checks and setTestMode act at once instead, and createBannerView builds an
 * AdContainerView without touching the manager.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.transsion.gamead.callback.AdContainerView;

/**
 * Static entry points. Most calls are run through AdManager.withInstance, which creates the manager
 * when there is none yet.
 */
public final class AdHelper {


    /**
     * Closing also goes through withInstance, so a release issued before any manager exists still
     * reaches the one created for it.
     */
    public static void release(final Activity activity) {
        AdManager.withInstance(
                new AdManager.InstanceCallback() {

                    @Override
                    public void onReady(AdManager instance) {
                        instance.closeBanner(activity);
                    }
                }
        );
    }

    public static void setTestMode(boolean isTestModel) {
        // Writes the flag straight onto the AdSdk singleton, independent of AdManager, so it
        // affects whatever reads testMode afterwards.
        AdSdk.getInstance().testMode = isTestModel;
    }

    /**
     * Answers synchronously from AdManager.getInstance() instead of going through withInstance,
     * unlike the loading and showing calls.
     */
    public static boolean isInterstitialReady() {
        return AdManager.getInstance().isInterstitialReady();
    }



    /**
     * Same synchronous path as isInterstitialReady, for the rewarded slot.
     */
    public static boolean isRewardReady() {
        return AdManager.getInstance().isRewardReady();

    }

    /**
     * The outcome comes back only through listener; the method returns nothing whether onReady
     * runs now or later.
     */
    public static void loadInterstitialAd(final Context context, final AdLoadListener listener) {
        AdManager.withInstance(
                new AdManager.InstanceCallback() {

                    @Override
                    public void onReady(AdManager instance) {
                        instance.loadInterstitialAd(context, listener);
                    }
                }
        );
    }

    public static void loadRewardAd(final Context context, final AdLoadListener listener) {
        AdManager.withInstance(
                new AdManager.InstanceCallback() {

                    @Override
                    public void onReady(AdManager instance) {
                        instance.loadRewardAd(context, listener);
                    }
                }
        );
    }

    /**
     * Only constructs the container view; adding it to a layout is left to the caller.
     */
    public static AdContainerView createBannerView(Activity activity) {
        return new AdContainerView(activity);
    }

    public static void showBanner(final Activity activity, final ViewGroup.LayoutParams layoutParams, final AdCallback callback) {
        AdManager.withInstance(new AdManager.InstanceCallback() {

            @Override
            public void onReady(AdManager instance) {
                // The isLoggable guard skips the trace unless VERBOSE is enabled for the
                // GameBannerAd tag.
                if (Log.isLoggable("GameBannerAd",Log.VERBOSE)){
                    Log.v("GameBannerAd","AdHelper showBanner initReady()-> ");
                }
                instance.showBanner(activity, layoutParams, callback);
            }
        });
    }

    /**
     * Interstitial events go to an AdEventListener, while the rewarded show below takes an
     * ExtendedAdListener.
     */
    public static void showInterstitialAd(final Activity activity, final AdEventListener listener) {
        AdManager.withInstance(new AdManager.InstanceCallback() {
            @Override
            public void onReady(AdManager instance) {
                instance.showInterstitialAd(activity, listener);
            }
        });
    }

    public static void showRewardedAd(final Activity activity, final ExtendedAdListener listener) {
        AdManager.withInstance(new AdManager.InstanceCallback() {
            @Override
            public void onReady(AdManager instance) {
                instance.showRewardAd(activity, listener);
            }
        });
    }


}
