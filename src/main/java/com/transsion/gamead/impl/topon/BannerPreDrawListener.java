/*
 * Delays showing a banner until its container has a measured width. Each pre-draw pass reads the
 * width; zero or less means layout hasn't happened yet, so it keeps waiting. The first positive
 * width removes the listener and hands the view and width to `GameBannerAd.showBanner`.
 */
package com.transsion.gamead.impl.topon;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.util.AdLog;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameBannerAd bannerAd;
    final ViewGroup container;
    final ATBannerView adView;

    BannerPreDrawListener(GameBannerAd bannerAd, ViewGroup container, ATBannerView adView) {
        this.bannerAd = bannerAd;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        int width = container.getMeasuredWidth();
        AdLog.d("GAD_Banner","Get the windows width = " + width);
        // Returning true lets the frame draw normally; the listener stays registered and is
        // checked again on the next pre-draw.
        if (width <= 0) {
            //wait for width,
            return true;
        }

        //measured!
        // Removed before showBanner, so the banner is shown only once for this container.
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        bannerAd.showBanner(adView,container,width);
        return true;
    }
}
