/*
 * Stand-in helper (no counterpart in Google Mobile Ads): the plain stand-in full-screen ad that
 * InterstitialAd, RewardedAd and AppOpenAd are, and the load check they share with AdView. A
 * load answers on the main looper: a blank unit id fails as an invalid request, no connected
 * network as a network error. A shown ad is a full-screen dialog ("Test ad"; a tap is a click)
 * that reports shown and impression, stays SHOW_MILLIS, grants the reward if there is one and
 * dismisses; closing it earlier dismisses without a reward. An ad shows once.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {

    public static final long SHOW_MILLIS = 5000;

    private FullScreenContentCallback callback;
    private boolean shown;

    /** The error a request for this unit id gets now, or null when it fills. */
    static LoadAdError requestError(Context context, String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.");
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error.");
        }
        return null;
    }

    protected static <T extends StandInAd> void load(Context context, String adUnitId, final T ad,
                                                     final AdLoadCallback<T> loadCallback) {
        // No request is sent: the outcome comes only from requestError at call time, whereas a
        // real load fetches an ad over the network.
        final LoadAdError error = requestError(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loadCallback.onAdFailedToLoad(error);
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                    return;
                }
                shown = true;
                // A local dialog with fixed text stands in for the ad content a real ad renders.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView view = new TextView(activity);
                view.setText("Test ad");
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF1565C0);
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(v -> {
                    if (callback != null) callback.onAdClicked();
                });
                dialog.setContentView(view);
                dialog.setOnDismissListener(d -> {
                    if (callback != null) callback.onAdDismissedFullScreenContent();
                });
                dialog.show();
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                // The reward comes after a fixed 5000 ms while the dialog still shows, not when
                // the ad's own content says so.
                main.postDelayed(() -> {
                    if (!dialog.isShowing()) return;
                    if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                    });
                    dialog.dismiss();
                }, SHOW_MILLIS);
            }
        });
    }
}
