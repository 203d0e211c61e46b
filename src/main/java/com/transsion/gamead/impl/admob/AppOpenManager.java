/*
 * Keeps one AdMob app-open ad ready and shows it each time the app comes to the foreground.
 * Activity lifecycle callbacks track the current activity, skipping classes whose name starts with
 * com.google. The ON_START event, delivered through the adapter, calls showAdIfAvailable, which
 * either shows a cached ad or starts a load instead. Only one load runs at a time, guarded by
 * isLoading, and a cached ad counts as available for four hours after loading. The full-screen
 * callback sets the static isShowingAd flag on show; dismissal clears the ad and the flag and
 * loads the next ad at once.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AppOpenAdListener;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    private String adUnitId;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private Application application;
    /**
     * Static, so it is shared by every instance; it is set on show and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock time of the last successful load, used for the four-hour expiry.
     */
    private long loadTimeMillis;
    AppOpenAdListener adCallbackListener;
    boolean isLoading;
    /**
     * Wall-clock time of the most recent ON_START.
     */
    long lastStartTime;

    /**
     * Remembers the activity and requests a new ad if none is available or already loading.
     */
    public void loadAd(Activity activity) {
        // Do not load ad if there is an unused ad or one is already loading.
        currentActivity = activity;
        if (isAdAvailable()) {
            return;
        }
        // isLoading stops overlapping requests. The load callbacks, or a load call that throws,
        // reset it.
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        // A new callback is made for each request; on success it stores the ad and its load time,
        // and on failure it only clears isLoading so a later start can retry.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AdLog.debug("GAD_Open", "App open ad is loaded.");
                isLoading = false;
                appOpenAd = ad;
                loadTimeMillis = (new Date()).getTime();

                GameSDKUtils.LOG.w("AppOpen AD onAdLoaded.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                AdLog.error("GAD_Open", "AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());
                GameSDKUtils.LOG.g("AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());
                isLoading = false;
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AdLog.info("GAD_Open", "Request load open ad , the ad unit = " + adUnitId);
        try {
            // Requests a portrait ad, loading it with the application instead of an activity.
            AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            AdLog.debug("GAD_Open", "Call request open loaded.");
        } catch (Exception e) {
            AdLog.error("GAD_Open", "Can not show app open ad.");
            AdLog.error("GAD_Open", "Exception message = " + e.getMessage());
            isLoading = false;
        } catch (Error e) {
            AdLog.error("GAD_Open", "Error message" + e.getMessage());
            isLoading = false;
        }

    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Example: an ad loaded 3 hours ago gives 10,800,000 ms, below 4 × 3,600,000 = 14,400,000,
        // so it is available; at 5 hours it is not, and loadAd will replace it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Does nothing unless the SDK is set to initialise automatically.
        if (!AdSdk.getInstance().autoInit) {
            return;
        }
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (currentActivity == null) {
            return;
        }
        AdLog.debug("GAD_Open", "Will show open ad.");
        // If an ad is already showing or none is available, this call loads one instead, so an ad
        // can be ready at the next foreground.
        if (isShowingAd || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            AdLog.debug("GAD_Open", "Fetch open ad.");
            loadAd(currentActivity);
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdLog.debug("GAD_Open", "On open ad dismiss.");

                        // Cleared before reloading; otherwise loadAd would still see the shown ad
                        // as available and return without loading.
                        appOpenAd = null;
                        isShowingAd = false;

                        loadAd(currentActivity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdLog.debug("GAD_Open", "Fail to show open ad by admob, the code = " + adError.getCode() +
                                ",the message = " + adError.getMessage());
                        // The ad is not shown again: clearing it lets the next start load a new one.
                        appOpenAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdLog.debug("GAD_Open", "Open ad was show by admob.");
                        // Set here rather than before show(), so the flag reflects only an ad the
                        // SDK reports as displayed.
                        isShowingAd = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdLog.debug("GAD_Open", "Open ad click");
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);


    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, and showAdIfAvailable then returns early
        // until another activity starts or resumes.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities whose class name starts with com.google are never kept as the show target;
        // while one is current, the reference is null.
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AdLog.debug("GAD_Open", "onStart");
        // Records the start time before trying to show the ad.
        lastStartTime = System.currentTimeMillis();
        showAdIfAvailable();
    }
}
