/*
 * Loads and shows a single app open ad each time the process comes to the foreground. The
 * constructor registers for activity callbacks, which track the activity to show on, and for
 * process lifecycle events. ON_START posts showAdIfAvailable with a delay unless suppressed. A
 * loaded ad sits in appOpenAd until its dismissal clears it and starts the next load. Each load
 * and show step reports to AdEventLogger, with separate events for the offline case.
 */
package com.eric.subgputils.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.events.AdEventLogger;
import com.eric.subgputils.AdUnitIds;
import app.common.core.util.AppInfo;
import app.game.sdk.util.DebugLog;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{
    /**
     * Copied once when the class initializes, so later changes to AdUnitIds.appOpenAdUnitId do not
     * reach loads.
     */
    private static final String adUnitId = AdUnitIds.appOpenAdUnitId;

    /** Ad management. */
    private AppOpenAd appOpenAd = null;
    /**
     * Replaced with a new callback on every load that passes the network check.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static, so shared by every instance; true from onAdShowedFullScreenContent until dismissal.
     */
    private static boolean isShowing = false;

    /** Keep track of the current activity. */
    private Activity currentActivity;

    /**
     * Used as the context for network checks and loads.
     */
    private final Application application;

    /**
     * The constructor does not load an ad; the first ON_START finds none, reports a failed show
     * and starts the first load.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * A failed load leaves appOpenAd null, so the next call tries again; offline, only an event is
     * logged and nothing is retried.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        AdEventLogger.getInstance().reportAppOpenLoad();

        if (AppInfo.isNetworkAvailable(application)){

            AdEventLogger.getInstance().reportAppOpenLoadOnline();

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded app open ad.
                         */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;

                            DebugLog.log("开屏广告加载成功");

                            AdEventLogger.getInstance().reportAppOpenLoadSuccess();
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         * @param loadAdError the error.
                         */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            DebugLog.log("开屏广告加载失败");

                            AdEventLogger.getInstance().reportAppOpenLoadFail("AppOpen");
                        }
                    };

            // A plain request with no extras.
            AdRequest request = createAdRequest();
            AppOpenAd.load(
                    application, adUnitId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);

        }else {

            AdEventLogger.getInstance().reportAppOpenLoadOffline();

        }

    }

    /**
     * Returns whether a loaded ad is ready to show.
     */
    public boolean isAdAvailable() {
        // An ad stays available from onAdLoaded until its dismissal callback clears it; a failed
        // show leaves it set.
        return appOpenAd != null;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // Reported before any check, so every attempt is counted, offline ones included.
        AdEventLogger.getInstance().reportAppOpenShow("AppOpen");

        if (AppInfo.isNetworkAvailable(application)){

            AdEventLogger.getInstance().reportAppOpenShowOnline("AppOpen");

            // This miss also falls into the else branch below, which reports a failed show and
            // starts a load.
            if (!isAdAvailable()) {

                AdEventLogger.getInstance().reportAppOpenNoCache();

            }
            // Trace: on the first foreground with nothing cached, the events go show, online,
            // no-cache, show-fail, then loadAd; once that load succeeds, the next foreground shows
            // the ad on currentActivity.
            if (!isShowing && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.

                                DebugLog.log("开屏广告展示完成 重新请求广告");

                                AdEventLogger.getInstance().reportAppOpenShowSuccess("AppOpen");

                                // The ad must be cleared before loadAd, or loadAd would see the
                                // used ad as available and return early.
                                appOpenAd = null;
                                isShowing = false;
                                loadAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                DebugLog.log("开屏广告展示失败"+adError.toString());

                                AdEventLogger.getInstance().reportAppOpenShowFail("AppOpen");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowing = true;
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();

                                AdEventLogger.getInstance().reportAppOpenClick("AppOpen");

                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                // The target is whichever activity last started or resumed.
                appOpenAd.show(currentActivity);

            } else {
                Log.d("AppOpenManager", "Can not show ad.");

                AdEventLogger.getInstance().reportAppOpenShowFail("AppOpen");

                loadAd();
            }
        }else {

            AdEventLogger.getInstance().reportAppOpenShowOffline("AppOpen");

        }


    }

    /**
     * new Handler() binds to the calling thread's looper. The suppress flag is read when the
     * runnable runs 100 ms later, so setting it within that window still prevents the show.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AdUnitIds.appOpenSuppressed){
                    showAdIfAvailable();
                }
            }
        }, 100);

        Log.d("AppOpenManager", "onStart");
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Becomes the activity the next ad is shown on.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the tracked one.
        currentActivity = null;
    }
}
