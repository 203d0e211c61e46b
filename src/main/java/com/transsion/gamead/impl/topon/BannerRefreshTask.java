package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.util.AdLog;

/**
 * Reloads the attached banner every refresh interval. Each run schedules a new instance, so once
 * started, the chain repeats whether or not this run reloaded, until the banner no longer holds the
 * view it started with (closed, or shown again with a chain of its own) or its activity is destroyed.
 */
class BannerRefreshTask implements Runnable{

    final GameBannerAd bannerAd;
    final ATBannerView adView;

    BannerRefreshTask(GameBannerAd bannerAd) {
        this.bannerAd = bannerAd;
        this.adView = bannerAd.adView;
    }

    @Override
    public void run() {
        if(bannerAd.adView != adView || (bannerAd.activity != null && bannerAd.activity.isDestroyed())) return;
        AdLog.d("GAD_Banner","Banner refresh.");
        Activity activity = bannerAd.activity;
        // Reloads only while the activity's window is visible and the banner view is still
        // attached. close() sets adView to null, so a closed banner is skipped.
        if(activity != null && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE){
            if(bannerAd.adView != null && bannerAd.adView.getParent() != null){
                AdLog.d("GAD_Banner","Refresh to call show banner by top on.");
                bannerAd.adView.loadAd();
            }
        }else{
            AdLog.d("GAD_Banner","Banner hide.");
        }

        AdSdk.getInstance().handler.postDelayed(new BannerRefreshTask(bannerAd), AdConfigManager.getRefreshInterval());
    }
}
