/*
 * Loads and shows a rewarded video via TVideoAd within the AbstractRewardAd flow. startLoad
 * creates a RewardListener holding the load callback. requestLoad attaches it to a new ad built on
 * the application context and starts loading. doShow adds the reward callback to that listener and
 * shows, and doRelease destroys the ad and clears loading and the listener.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TVideoAd;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.callback.AbstractRewardAd;
import com.transsion.gamead.util.AdLog;

public class HsRewardAd extends AbstractRewardAd {

    private TVideoAd videoAd;
    private RewardListener listener;

    @Override
    protected void startLoad(AdLoadListener callback) {
        this.listener = new RewardListener();
        listener.setCallback(callback);
    }

    @Override
    protected void onLoadFailed(int error, String message, AdLoadListener callback) {
        // Reached once retries are exhausted; the error is forwarded only if a callback exists.
        AdLog.error("GAD_Reward", "Retry much times! Stop to retry.");
        if(callback != null) {
            callback.onError(error, message);
        }
    }

    @Override
    protected void doShow(Activity activity, ExtendedAdListener rewardCallback) {
        AdLog.debug("GAD_Reward", "Call show reward ad by hs.");
        if(listener != null) {
            listener.setRewardCallback(rewardCallback);
        }
        videoAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // A null ad counts as not loaded; otherwise the SDK's isReady decides.
        return videoAd != null && videoAd.isReady();
    }

    @Override
    protected void requestLoad() {
        loading = true;
        String adUnitId = AdSdk.getInstance().rewardUnitId;
        if(context == null) {
            // Without a context the flag is reset and release runs, so no ad object is created.
            loading = false;
            AdLog.error("GAD_Interstitial", "Can not get context,maybe reward is on destroy by hs.");
            release();
            return;
        }

        AdLog.debug("GAD_Reward", "Call load reward ad by hs , ad unit id = " + adUnitId);
        videoAd = new TVideoAd(context.getApplicationContext(), adUnitId);
        videoAd.setRequestBody(new TAdRequestBody
                .AdRequestBodyBuild()
                .setAdListener(listener)
                .build());
        videoAd.loadAd();
    }

    @Override
    protected void doRelease() {
        AdLog.debug("GAD_Reward", "On reward destroy by hs.");
        if(videoAd != null) {
            videoAd.destroy();
        }
        // Clears the in-flight flag that requestLoad set.
        loading = false;
        listener = null;
    }

    /**
     * An inner class: callback receives load results, and rewardCallback is set by doShow before
     * the video is shown.
     */
    private class RewardListener extends TAdListener {

        private AdLoadListener callback;
        private ExtendedAdListener rewardCallback;

        public void setCallback(AdLoadListener callback) {
            this.callback = callback;
        }

        public void setRewardCallback(ExtendedAdListener rewardCallback) {
            this.rewardCallback = rewardCallback;
        }
    }
}
