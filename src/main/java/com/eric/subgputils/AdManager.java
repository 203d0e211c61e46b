/*
 * Singleton facade that sets up analytics, the external SDK, Firebase Remote Config, a rewarded ad
 * preload and the app open manager, then routes show requests to AdController and purchases to
 * GooglePay. Call initialize first: until then getAppOpenManager returns null. Banner and
 * interstitial requests check the network before reaching AdController, and offline they only log
 * an event. The Remote Config instance sits in a static field shared by the static
 * fetchRemoteConfig and the instance method getRemoteConfig.
 */
package com.eric.subgputils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.eric.subgputils.ad.AppOpenManager;
import com.eric.subgputils.ad.RewardedCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.common.core.AppContextHolder;
import app.ads.events.AdEventLogger;
import app.ads.events.AnalyticsSender;
import app.common.core.util.AppInfo;
import app.game.sdk.util.DebugLog;
import app.pay.GooglePay;
import app.pay.callback.PayCallback;

public class AdManager {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AdManager instance = null;

    /**
     * The class lock is taken on every call, so concurrent first calls still build only one
     * instance.
     */
    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
            return instance;
        }
    }

    /**
     * Static so both config methods share it; stays null until one of them runs.
     */
    static FirebaseRemoteConfig remoteConfig;

    /**
     * Set by initialize; each call of initialize overwrites it with a new manager.
     */
    private AppOpenManager appOpenManager;

    /**
     * Delegates to AdController; the app open manager held here is left untouched.
     */
    public void releaseAds() {
        com.eric.subgputils.ad.AdController.getInstance().release();
    }

    /**
     * Reassigns the shared instance, sets a 10-second minimum fetch interval, and starts an
     * asynchronous fetch whose outcome is only logged.
     */
    public static void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults come from the resource id in ThemeIds. Both setup calls are asynchronous and
        // their tasks are not awaited before fetchAndActivate() is called.
        remoteConfig.setDefaultsAsync(ThemeIds.themeResId);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                // On success getResult() tells whether newly fetched values were
                                // activated; the GameLevel value is logged either way.
                                if (task.isSuccessful()) {
                                    Boolean updated = task.getResult();
                                    DebugLog.log("NovaConfig params updated: " + updated);
                                    DebugLog.log("Nova配置信息: " + remoteConfig.getString("GameLevel"));
                                } else {
                                    DebugLog.error("Fetch failed");
                                }

                            }
                        });
    }

    /**
     * Returns the shared instance as soon as either setup path has run; otherwise it repeats
     * fetchRemoteConfig's setup and returns before the fetch completes, so reads right after may
     * still see defaults.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig != null){
            return remoteConfig;
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(ThemeIds.themeResId);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    Boolean updated = task.getResult();
                                    DebugLog.log("NovaConfig params updated: " + updated);
                                    DebugLog.log("Nova配置信息: " + remoteConfig.getString("GameLevel"));
                                } else {
                                    DebugLog.error("Fetch failed");
                                }

                            }
                        });
        return remoteConfig;
    }


    /**
     * Call once: a second call builds another AppOpenManager that registers its own lifecycle
     * callbacks, while only the newest is kept in the field.
     */
    public void initialize(Context context) {

        // The returned instance is discarded; fetchRemoteConfig below stores it.
        FirebaseRemoteConfig.getInstance();

        lib.external.setup.SdkSetup.setMode(2);
        lib.external.setup.SdkSetup.init(context, "subscribe", 3622, false, true);
        lib.external.setup.SdkSetup.setDelay(2000);

        AnalyticsSender.init();

        Bundle bundle = new Bundle();
        // Current time in epoch milliseconds, sent as a string.
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        AdEventLogger.getInstance().sendEvent("app_open", bundle);

        fetchRemoteConfig();

        // Starts caching the rewarded unit before any show request arrives.
        com.eric.subgputils.ad.AdController.getInstance().preloadAd(AdUnitIds.rewardedAdUnitId);

        // The constructor registers the manager with the application and the process lifecycle.
        // It is kept for the activity's app-open load and show requests.
        appOpenManager = new AppOpenManager(AppContextHolder.getApplication());
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }


    /**
     * Unlike banners and interstitials, no network check is made here; the outcome comes back
     * through callback.
     */
    public void showRewardedAd(String eventKey,String adUnitId, RewardedCallback callback){
        DebugLog.log("当前缓存广告位为  ："+adUnitId);
        com.eric.subgputils.ad.AdController.getInstance().showRewarded(eventKey, adUnitId, callback);
    }

    public void purchase(SkuDetails skuDetails, Activity activity, PayCallback callback){
        GooglePay.getInstance().purchase(skuDetails, activity, callback);
    }

    /**
     * Same as showBannerAd with isTop set to false.
     */
    public void showBanner(Activity activity,String eventKey){
        showBannerAd(activity, eventKey, false);
    }

    /**
     * Online, AdController shows the banner; offline, only the offline banner event is reported.
     */
    public void showBannerAd(Activity activity, String eventKey, boolean isTop){
        if (AppInfo.isNetworkAvailable(activity)){
            Log.d("Nova", "showBanner: 2222222");
            com.eric.subgputils.ad.AdController.getInstance().showBanner(activity, eventKey, isTop);
        }else{
            Log.d("Nova", "showBanner: 11");
            AdEventLogger.getInstance().reportBannerShowOffline();
        }
    }

    /**
     * Reads the cached interstitial directly from AdController's field; on a miss it only reports
     * no-cache and does not start a reload.
     */
    public void showInterstitial(Activity activity) {
        if (AppInfo.isNetworkAvailable(activity)) {
            AdEventLogger.getInstance().reportInterstitialShowOnline();
            InterstitialAd interstitialAd = com.eric.subgputils.ad.AdController.getInstance().interstitialAd;
            if (interstitialAd == null) {
                AdEventLogger.getInstance().reportInterstitialNoCache();
            } else {
                interstitialAd.show(activity);
            }
        } else {
            AdEventLogger.getInstance().reportInterstitialShowOffline();
        }
    }

    /**
     * The show event is reported for eventKey even when offline. Online with no cached ad, for
     * example eventKey "LevelEnd", it reports fail and no-cache, then preloads adUnitId; with
     * eventKey "GameQuite" the preload is skipped. eventKey must be non-null because equals is
     * called on it.
     */
    public void showInterstitialWithPlacement(Activity activity, String eventKey, String adUnitId) {
        AdEventLogger.getInstance().reportInterstitialShow(eventKey);
        if (AppInfo.isNetworkAvailable(activity)) {
            AdEventLogger.getInstance().reportInterstitialShowOnline();
            InterstitialAd interstitialAd = com.eric.subgputils.ad.AdController.getInstance().interstitialAd;if (interstitialAd == null) {
                AdEventLogger.getInstance().reportInterstitialShowFail(eventKey);
                AdEventLogger.getInstance().reportInterstitialNoCache();
                // Reload the cache unless the game is quitting.
                if(!eventKey.equals("GameQuite")){
                    com.eric.subgputils.ad.AdController.getInstance().preloadAd(adUnitId);
                }

            } else {
                com.eric.subgputils.ad.AdController.getInstance().showInterstitial(activity, adUnitId, interstitialAd, eventKey);
            }
        } else {
            AdEventLogger.getInstance().reportInterstitialShowOffline();
        }
    }

}
