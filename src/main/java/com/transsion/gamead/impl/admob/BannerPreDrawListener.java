/*
 * Waits for the banner container to be laid out, then passes its width to
 * AdmobBannerAd.setupAdView. While the width is 0 it logs and stays registered; once the width is
 * positive it unregisters itself first, so setupAdView is reached only once. Returning true lets
 * every frame draw.
 */
package com.transsion.gamead.impl.admob;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.util.AdLog;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  final AdmobBannerAd banner;
  final ViewGroup container;
  final AdView adView;

  BannerPreDrawListener(AdmobBannerAd banner, ViewGroup container, AdView adView) {
    this.banner = banner;
    this.container = container;
    this.adView = adView;
  }

  @Override public boolean onPreDraw() {
    int width = container.getMeasuredWidth();
    if (width > 0) {
      container.getViewTreeObserver().removeOnPreDrawListener(this);
      banner.setupAdView(adView, container, width);
    } else {
      AdLog.warn("GAD_Banner","Width less than zero!");
    }
    return true; // let the draw proceed
  }
}
