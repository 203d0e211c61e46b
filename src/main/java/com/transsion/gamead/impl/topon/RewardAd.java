/*
 * Connects TopOn rewarded video to the `AbstractRewardAd` hooks. `startLoad` creates a fresh
 * `RewardListener` holding the load callback. `requestLoad` builds a new `ATRewardVideoAd` on the
 * application context with the SDK's reward unit id, attaches the listener that `startLoad` last
 * created, and starts loading. `isLoaded` reports whether that ad is ready. `doShow` attaches the
 * show callback and shows it, and `doRelease` detaches the listener and drops both references.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.callback.AbstractRewardAd;
import com.transsion.gamead.util.AdLog;

public class RewardAd extends AbstractRewardAd {
    private RewardListener listener;
    private ATRewardVideoAd rewardAd;

    @Override
    protected void startLoad(AdLoadListener listener) {
        // Each start replaces the previous listener, so callbacks from an earlier load are no
        // longer reachable through this field.
        this.listener = new RewardListener();
        this.listener.setLoadCallback(listener);
    }

    @Override
    protected void onLoadFailed(int errorCode, String message, AdLoadListener callback) {
        // Reports the final failure to the load callback when one is given; a null callback just
        // ends the load.
        AdLog.e("GAD_Interstitial","Retry much times! Stop to retry.");
        if (callback != null) {
            callback.onError(errorCode, message);
        }
    }

    @Override
    protected void doShow(Activity activity, ExtendedAdListener callback) {
        AdLog.d("GAD_Reward","Call show reward ad by top on.");
        if(this.listener != null){
            this.listener.setShowCallback(callback);
        }
        // Needs `rewardAd` to be set by `requestLoad`; `isLoaded` tells whether it can be shown.
        rewardAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        return this.rewardAd != null && this.rewardAd.isAdReady();
    }

    @Override
    protected void requestLoad() {
        // With no context, the load is abandoned and everything is released instead of being
        // created.
        if(context == null){
            loading = false;
            AdLog.e("GAD_Reward","Can not get context,maybe interstitial is on destroy by admob.");
            release();
            return;
        }
        loading = true;
        final String adId = AdSdk.getInstance().rewardUnitId;
        AdLog.d("GAD_Reward","Call load reward ad by top on , ad unit id = " + adId);
        // A new ad object is built on every request, replacing the reference to the previous one.
        this.rewardAd = new ATRewardVideoAd(this.context.getApplicationContext(), adId);
        this.rewardAd.setAdListener(this.listener);
        this.rewardAd.load();
    }

    @Override
    protected void doRelease() {
        AdLog.d("GAD_Reward","On reward destroy by top on.");
        // The listener is detached before the reference is cleared, so the released ad no longer
        // calls back into this object.
        if(this.rewardAd != null){
            this.rewardAd.setAdListener(null);
        }
        this.rewardAd = null;
        this.listener = null;
    }

    private class RewardListener implements ATRewardVideoListener{

        private AdLoadListener loadCallback;
        private ExtendedAdListener showCallback;

        public void setLoadCallback(AdLoadListener loadCallback) {
            this.loadCallback = loadCallback;
        }

        public void setShowCallback(ExtendedAdListener showCallback) {
            this.showCallback = showCallback;
        }

    }
}
