package com.transsion.gamead.impl.admob;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * Reloads the banner on the configured interval. It reschedules itself on every run, even while
 * the window is hidden, so refreshing picks up again once the window is visible. The chain ends once
 * the banner no longer holds the view it started with (closed, or shown again with a chain of its
 * own) or its activity is destroyed.
 */
class BannerRefreshTask implements Runnable {

  final AdmobBannerAd banner;
  final AdView adView;

  BannerRefreshTask(AdmobBannerAd banner) {
    this.banner = banner;
    this.adView = banner.adView;
  }

  @Override
  public void run() {
    if (banner.adView != adView || (null != banner.activity && banner.activity.isDestroyed())) return;

    GameSDKUtils.LOG.debug("Banner refresh.");

    if (null != banner.activity && banner.activity.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
      // A view with no parent is no longer shown in the container, so it is not reloaded.
      if ((null != banner.adView) && (null != banner.adView.getParent())) {
        AdLog.debug("GAD_Banner","Show admob banner by refresh.");
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.adView.loadAd(adRequest);
      }
    } else {
      GameSDKUtils.LOG.debug("Banner hide.");
    }
    // schedule the next refresh
    AdSdk.getInstance().handler.postDelayed(new BannerRefreshTask(banner), AdConfigManager.getRefreshInterval());
  }
}
