/*
 * Stand-in for Google Mobile Ads' AdView: a banner view. A load answers on the main looper as
 * StandInAd's check says; a filled one shows a plain "Test ad" strip of the ad size's height and
 * reports loaded and impression. A tap is a click that opens and closes the ad's page.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        // A tap fires clicked, opened and closed at once; the SDK opens the ad's page and reports
        // closed only when the user returns.
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Only the size is checked; the SDK also throws when no ad unit id is set.
        if (adSize == null) throw new IllegalStateException("The ad size must be set before loadAd is called.");
        final LoadAdError error = StandInAd.requestError(getContext(), adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) return;
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            if (getChildCount() == 0) {
                TextView ad = new TextView(getContext());
                ad.setText("Test ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(0xFF2E7D32);
                ad.setGravity(Gravity.CENTER);
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
