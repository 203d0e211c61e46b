/*
 * Turns ad lifecycle moments (loads, shows, clicks, show failures, cache misses and offline/online
 * variants) for app-open, interstitial, rewarded and banner ads into analytics events. Each report
 * method first records the event in the AdStats singleton, then builds a Bundle of string
 * parameters and hands it to sendEvent, which forwards it to AnalyticsSender. Every bundle carries
 * a "ts" millisecond timestamp. All but reportRawEvent add an "adType". The platform-aware methods
 * also add the package name under "PCK" and the caller's platform under "loadType". Because the
 * stats call comes first in each method, the local count is already updated by the time the event
 * is sent.
 */
package app.ads.events;

import android.os.Bundle;

import app.common.core.AppContextHolder;
import app.common.core.util.AppInfo;

/**
 * Reports ad analytics events: each one is recorded in the local ad stats
 * and then sent as an analytics event with a parameter bundle.
 */
public class AdEventLogger {

    /**
     * Shared logger, created on first use by getInstance; volatile makes a published reference
     * visible to other threads.
     */
    private static volatile AdEventLogger instance;

    /**
     * Returns the shared logger, building it on the first call; the class keeps no per-instance
     * state, so every caller gets identical behaviour.
     */
    public static AdEventLogger getInstance() {
        if (instance == null) {
            instance = new AdEventLogger();
        }
        return instance;
    }

    // ===== Interstitial / rewarded load and show events =====

    public void reportInterstitialLoadOffline() {
        // An offline interstitial load has its own AdStats counter; the event carries only adType
        // and timestamp.
        AdStats.getInstance().recordInterstitialLoadOffline("InterstitialAd");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "InterstitialAd");
        // The wall-clock time in milliseconds is stored as decimal text, e.g. 1234567 becomes
        // "1234567", since every parameter in these bundles is a string.
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_InterstitialAd_OffLine", bundle);
    }

    public void reportInterstitialLoadOnline() {
        // Online counterpart of the offline interstitial load, with its own AdStats counter and
        // event name.
        AdStats.getInstance().recordInterstitialLoadOnline("InterstitialAd");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_InterstitialAd_OnLine", bundle);
    }

    public void reportRewardLoadOffline() {
        // Offline rewarded loads use the adType "Reward", not the "RewardedAd" used by the
        // platform-aware rewarded methods.
        AdStats.getInstance().recordRewardLoadOffline("Reward");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Reward");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_Reward_OffLine", bundle);
    }

    public void reportRewardLoadOnline() {
        // This load report goes through the generic recordEvent, keyed by the same string as the
        // analytics event, so the local counter and the event share one name.
        AdStats.getInstance().recordEvent("ad_load_Reward_OnLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Reward");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_Reward_OnLine", bundle);
    }

    public void reportRewardedLoadSuccess(String adPlatform) {
        // The event name has no platform suffix here; the platform reaches the stats call and the
        // "loadType" parameter only.
        AdStats.getInstance().recordRewardedLoadSuccess("RewardedAd", adPlatform);

        Bundle bundle = new Bundle();
        // The package name is looked up on each call from the context held by AppContextHolder.
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "RewardedAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_load_Success", bundle);
    }

    public void reportRewardShowOffline() {
        // Like the other offline/online show reports, this uses recordEvent with the event name as
        // the stats key.
        AdStats.getInstance().recordEvent("ad_show_Reward_OffLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Reward");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_Reward_OffLine", bundle);
    }

    public void reportRewardShowOfflineWithSuffix(String suffix) {
        // The suffix is appended to both the stats key and the event name, e.g. suffix "_2" gives
        // "ad_show_Reward_OffLine_2"; a null suffix is concatenated as the text "null".
        AdStats.getInstance().recordEvent("ad_show_Reward_OffLine" + suffix);
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Reward");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_Reward_OffLine" + suffix, bundle);
    }

    public void reportRawEvent(String eventName) {
        AdStats.getInstance();
        // The caller's event name is used unchanged both for the saved stats entry and for the
        // analytics event.
        AdStats.statsFor(eventName).save();
        Bundle bundle = new Bundle();
        // Raw events carry only the package name and timestamp, with no adType, so they can't be
        // grouped by ad type the way the other events can.
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent(eventName, bundle);
    }

    // ===== Core send method =====

    public void sendEvent(String eventName, Bundle params) {
        // Every report method ends here with the bundle it built. Because the method is public,
        // callers can also send a custom name and bundle directly, and in that case no AdStats
        // step runs.
        AnalyticsSender.send(eventName, params);
    }

    // ===== App Open ad events =====

    public void reportAppOpenNoCache() {
        // Reports an app-open display attempt that found no cached ad; it is counted through
        // recordEvent under the event's own name.
        AdStats.getInstance().recordEvent("ad_AppOpen_no_cache");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_AppOpen_no_cache", bundle);
    }

    public void reportAppOpenClick(String adPlatform) {
        // Clicks are counted under the type "AppOpen" only; the event name is fixed as
        // "ad_AppOpen_onclick".
        AdStats.getInstance().recordClick("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_AppOpen_onclick", bundle);
    }

    public void reportAppOpenShow(String adPlatform) {
        // The show, show-fail and show-success reports each have a dedicated AdStats method, while
        // the offline/online show variants below use recordEvent.
        AdStats.getInstance().recordShow("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_AppOpen", bundle);
    }

    public void reportAppOpenShowFail(String adPlatform) {
        // The failure count is kept separately from the show and success counts.
        AdStats.getInstance().recordShowFail("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_AppOpen_Fail", bundle);
    }

    public void reportAppOpenShowOffline(String adPlatform) {
        // Offline show, keyed by the same string as the event it sends.
        AdStats.getInstance().recordEvent("ad_show_AppOpen_OffLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_AppOpen_OffLine", bundle);
    }

    public void reportAppOpenShowOnline(String adPlatform) {
        // Online show, keyed by the same string as the event it sends.
        AdStats.getInstance().recordEvent("ad_show_AppOpen_OnLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_AppOpen_OnLine", bundle);
    }

    public void reportAppOpenShowSuccess(String adPlatform) {
        // Success is counted with recordShowSuccess, apart from the plain show count recorded by
        // reportAppOpenShow.
        AdStats.getInstance().recordShowSuccess("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_AppOpen_Success", bundle);
    }

    // ===== Banner / Interstitial ad events =====

    public void reportBannerShowOffline() {
        // Banners have only this offline-show report in this class.
        AdStats.getInstance().recordEvent("ad_show_Banner_OffLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Banner");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_Banner_OffLine", bundle);
    }

    public void reportInterstitialShowClick(String adPlatform) {
        // The platform-aware interstitial methods use the stats type "Interstitial" but the bundle
        // adType "InterstitialAd". They also append the platform directly to the event name with
        // no separator, e.g. adPlatform "X" sends "ad_show_click_InterstitialX".
        AdStats.getInstance().recordInterstitialClick("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);
        sendEvent("ad_show_click_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialLoadBegin() {
        // No platform is known when a load begins, so an empty string goes to AdStats, and the
        // bundle has no "loadType".
        AdStats.getInstance().recordInterstitialLoadBegin("Interstitial", "");

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));

        sendEvent("ad_load_begin_Interstitial", bundle);
    }

    public void reportInterstitialLoadFail(String adPlatform) {
        // The failed platform is both appended to the event name and sent as "loadType".
        AdStats.getInstance().recordInterstitialLoadFail("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_load_Fail_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialLoadSuccess(String adPlatform) {
        // Recorded per platform, so success counts can be compared with the matching load-fail
        // counts.
        AdStats.getInstance().recordInterstitialLoadSuccess("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_load_Success_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialShow(String adPlatform) {
        // The platform is appended to the event name, as in the other interstitial show reports.
        AdStats.getInstance().recordInterstitialShow("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_show_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialShowClose(String adPlatform) {
        // Closing the ad is counted with recordInterstitialShowEnd.
        AdStats.getInstance().recordInterstitialShowEnd("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_show_close_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialShowFail(String adPlatform) {
        // Shares recordInterstitialShowEnd with reportInterstitialShowClose, so locally both count
        // the same way; only the event name tells them apart.
        AdStats.getInstance().recordInterstitialShowEnd("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_show_fail_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialShowOffline() {
        // The offline and online show reports use adType "Interstitial", unlike the
        // "InterstitialAd" in the platform-aware methods.
        AdStats.getInstance().recordEvent("ad_show_Interstitial_OffLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Interstitial");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_Interstitial_OffLine", bundle);
    }

    public void reportInterstitialShowOnline() {
        // Online counterpart, keyed by the same string as its event.
        AdStats.getInstance().recordEvent("ad_show_Interstitial_OnLine");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Interstitial");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_show_Interstitial_OnLine", bundle);
    }

    public void reportInterstitialShowSuccess(String adPlatform) {
        // Success has its own per-platform stats method and a platform-suffixed event name.
        AdStats.getInstance().recordInterstitialShowSuccess("Interstitial", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "InterstitialAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_show_success_Interstitial" + adPlatform, bundle);
    }

    public void reportInterstitialNoCache() {
        // Reports an interstitial display attempt that found no cached ad, counted through
        // recordEvent under the event's own name.
        AdStats.getInstance().recordEvent("ad_Interstitial_no_cache");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "Interstitial");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_Interstitial_no_cache", bundle);
    }

    // ===== App Open load events =====

    public void reportAppOpenLoadFail(String adPlatform) {
        // Load failure and load success both call recordAppOpenLoadResult("AppOpen"), so AdStats
        // counts them the same way; only the event names differ.
        AdStats.getInstance().recordAppOpenLoadResult("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_AppOpen_Fail", bundle);
    }

    public void reportAppOpenLoadSuccess() {
        AdStats.getInstance().recordAppOpenLoadResult("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_AppOpen_Success", bundle);
    }

    public void reportAppOpenLoadOffline() {
        // Offline and online app-open loads each have a dedicated AdStats method.
        AdStats.getInstance().recordAppOpenLoadOffline("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_AppOpen_OffLine", bundle);
    }

    public void reportAppOpenLoadOnline() {
        // Online counterpart of reportAppOpenLoadOffline.
        AdStats.getInstance().recordAppOpenLoadOnline("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_AppOpen_OnLine", bundle);
    }

    public void reportAppOpenLoad() {
        // Plain load report, counted by recordAppOpenLoad and separate from the result, offline
        // and online reports.
        AdStats.getInstance().recordAppOpenLoad("AppOpen");
        Bundle bundle = new Bundle();
        bundle.putString("adType", "AppOpen");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        sendEvent("ad_load_AppOpen", bundle);
    }

    // ===== Rewarded ad events =====

    public void reportRewardedLoadBegin(String adPlatform) {
        // The event name "ad_load_begin" carries no ad type; receivers tell rewarded load starts
        // apart by the "adType" and "loadType" parameters.
        AdStats.getInstance().recordRewardedLoadBegin("RewardedAd", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "RewardedAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_load_begin", bundle);
    }

    public void reportRewardedLoadFail(String adPlatform) {
        // Like "ad_load_Success", the event name "ad_load_Fail" has no type or platform; both are
        // carried in the bundle.
        AdStats.getInstance().recordRewardedLoadFail("RewardedAd", adPlatform);

        Bundle bundle = new Bundle();
        bundle.putString("PCK", AppInfo.getPackageName(AppContextHolder.getmContext()));
        bundle.putString("adType", "RewardedAd");
        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
        bundle.putString("loadType", adPlatform);

        sendEvent("ad_load_Fail", bundle);
    }

}
