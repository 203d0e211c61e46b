/*
 * Loads, caches and shows AdMob full-screen ads and a banner, logging each step through
 * AdEventLogger. Rewarded ads are kept per unit id in rewardedAds, interstitials in one public
 * field; every dismissal or show failure clears AdUnitIds.appOpenSuppressed and calls preloadAd,
 * so a fresh ad is requested after each use. Both show paths set appOpenSuppressed before showing.
 * Loads are skipped, and counted as offline, whenever AppInfo reports no connection. showBanner
 * and release share bannerView so at most one banner is on screen.
 */
package com.eric.subgputils.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eric.subgputils.AdUnitIds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.view.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

import app.ads.events.AdEventLogger;
import app.common.core.AppContextHolder;
import app.common.core.util.AppInfo;
import app.game.sdk.util.DebugLog;

/**
 * The direct AdMob manager: keeps a rewarded ad for each unit id and one interstitial, shows them,
 * and puts one banner at the bottom or the top of the screen. While a full-screen ad is up, the
 * app-open ad is suppressed.
 */
public class AdController {

    /**
     * Key logged for every load begin, success and failure, which no caller chooses.
     */
    private static final String AUTO = "AUTO";
    private static AdController instance;

    /** The loaded interstitial, or null while none is ready. */
    public InterstitialAd interstitialAd;
    /**
     * One holder per rewarded unit id; a successful load replaces the earlier holder for that id.
     */
    private final Map<String, RewardedAdHolder> rewardedAds = new HashMap<>();
    /**
     * The banner on screen, or null; showBanner and release keep at most one.
     */
    private AdView bannerView;

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * Loads the interstitial for the interstitial unit id; for any other id, the rewarded ad of
     * that id, and the interstitial too while none is held.
     */
    public void preloadAd(String adUnitId) {
        Context context = AppContextHolder.getmContext();
        // Example: preloadAd(X) for a rewarded id X loads X's rewarded ad, switches to the
        // interstitial id and loads it only if interstitialAd is null; preloadAd with the
        // interstitial id always starts an interstitial load, even over a held one.
        if (!adUnitId.equals(AdUnitIds.interstitialAdUnitId)) {
            loadRewarded(context, adUnitId);
            adUnitId = AdUnitIds.interstitialAdUnitId;
            if (interstitialAd != null) {
                return;
            }
        }
        loadInterstitial(context, adUnitId);
    }

    private void loadRewarded(Context context, final String adUnitId) {
        // Offline, nothing is requested and no callback will fill the holder; the next preloadAd
        // tries again.
        if (!AppInfo.isNetworkAvailable(context)) {
            AdEventLogger.getInstance().reportRewardLoadOffline();
            return;
        }
        AdEventLogger.getInstance().reportRewardLoadOnline();
        AdEventLogger.getInstance().reportRewardedLoadBegin(AUTO);
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The holder is stored only on success; a failure leaves any earlier holder in
                // place.
                rewardedAds.put(adUnitId, new RewardedAdHolder(rewardedAd, System.currentTimeMillis(), adUnitId, false));
                AdEventLogger.getInstance().reportRewardedLoadSuccess(AUTO);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdEventLogger.getInstance().reportRewardedLoadFail(AUTO);
            }
        });
    }

    private void loadInterstitial(Context context, final String adUnitId) {
        if (!AppInfo.isNetworkAvailable(context)) {
            AdEventLogger.getInstance().reportInterstitialLoadOffline();
            return;
        }
        AdEventLogger.getInstance().reportInterstitialLoadOnline();
        AdEventLogger.getInstance().reportInterstitialLoadBegin();
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Attached with an empty event key; showInterstitial replaces it with one carrying
                // the caller's key.
                ad.setFullScreenContentCallback(interstitialCallback(adUnitId, ""));
                interstitialAd = ad;
                AdEventLogger.getInstance().reportInterstitialLoadSuccess(AUTO);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdEventLogger.getInstance().reportInterstitialLoadFail(AUTO);
            }
        });
    }

    /**
     * Shows the rewarded ad of adUnitId on the resumed activity; the callback gets whether the
     * reward was earned once the ad is closed, or false at once when none can be shown.
     */
    public void showRewarded(String eventKey, final String adUnitId, final RewardedCallback callback) {
        RewardedAdHolder holder = rewardedAds.get(adUnitId);
        Activity activity = ActivityTracker.currentActivity == null ? null : ActivityTracker.currentActivity.get();
        // No ad for the id, an ad already shown, or no tracked activity all answer false at once
        // and start a fresh load.
        if (holder == null || holder.isShown || activity == null) {
            callback.onResult(false);
            preloadAd(adUnitId);
            return;
        }
        // Marked before showing so a second call for the same id gets false instead of showing the
        // same ad again; the mark ends only when a new load replaces the holder.
        holder.isShown = true;
        // A one-element array so the reward listener can set a flag that the dismissal callback
        // reads; the result is whether a reward arrived before dismissal.
        final boolean[] earned = {false};
        holder.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdUnitIds.appOpenSuppressed = false;
                callback.onResult(earned[0]);
                preloadAd(adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdUnitIds.appOpenSuppressed = false;
                callback.onResult(false);
                preloadAd(adUnitId);
            }
        });
        // Set before show so app-open handling sees the full-screen ad as up; both callbacks above
        // clear it.
        AdUnitIds.appOpenSuppressed = true;
        holder.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                earned[0] = true;
            }
        });
    }

    public void showInterstitial(Activity activity, String adUnitId, InterstitialAd ad, String eventKey) {
        // Replaces the load-time callback so show events carry eventKey.
        ad.setFullScreenContentCallback(interstitialCallback(adUnitId, eventKey));
        AdUnitIds.appOpenSuppressed = true;
        ad.show(activity);
    }

    private FullScreenContentCallback interstitialCallback(final String adUnitId, final String eventKey) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdEventLogger.getInstance().reportInterstitialShowSuccess(eventKey);
            }

            @Override
            public void onAdClicked() {
                AdEventLogger.getInstance().reportInterstitialShowClick(eventKey);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared on dismissal and on failure, so preloadAd for a rewarded id sees no
                // interstitial and loads a new one.
                interstitialAd = null;
                AdUnitIds.appOpenSuppressed = false;
                AdEventLogger.getInstance().reportInterstitialShowClose(eventKey);
                preloadAd(adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                AdUnitIds.appOpenSuppressed = false;
                AdEventLogger.getInstance().reportInterstitialShowFail(eventKey);
                preloadAd(adUnitId);
            }
        };
    }

    /** Puts a banner at the top (isTop) or the bottom of the activity, in place of any earlier one. */
    public void showBanner(Activity activity, final String eventKey, boolean isTop) {
        // Removes and destroys any earlier banner first, so only one exists.
        release();
        AdView adView = new AdView(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The adaptive size takes the screen width in dp: 1080 px at density 3.0 gives 360.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                DebugLog.error("Banner " + eventKey + " failed to load: " + loadAdError.getMessage());
            }
        });
        // Added over the activity's content; the gravity pins it to the top or bottom edge,
        // centred across.
        activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, (isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
        bannerView = adView;
    }

    /** Takes the banner off the screen. */
    public void release() {
        if (bannerView != null) {
            // Removed from its parent before destroy, and the field nulled so a second release
            // does nothing.
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
            bannerView = null;
        }
    }
}
