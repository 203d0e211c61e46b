/*
 * Loads and shows an interstitial through the mediation SDK's TInterstitialAd within the
 * AbstractInterstitialAd flow. startLoad creates a fresh InterstitialListener holding the load
 * callback. requestLoad builds the ad on the application context with that listener and starts
 * loading. doShow adds the show callback to the same listener and shows, and doRelease destroys
 * the ad and drops the listener.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.callback.AbstractInterstitialAd;
import com.transsion.gamead.util.AdLog;

public class HsInterstitialAd extends AbstractInterstitialAd {

    private TInterstitialAd interstitialAd;
    private InterstitialListener listener;

    @Override
    protected void startLoad(AdLoadListener callback) {
        // requestLoad attaches whichever listener this field holds when it runs.
        this.listener = new InterstitialListener();
        listener.setCallback(callback);
    }

    @Override
    protected void onLoadFailed(int error, String message, AdLoadListener callback) {
        // Called once retrying gives up; the failure reaches the load callback only when one was
        // supplied.
        AdLog.error("GAD_Interstitial", "Retry much times! Stop to retry.");
        if(callback != null) {
            callback.onError(error, message);
        }
    }

    @Override
    protected void doShow(Activity activity, AdEventListener showCallback) {
        AdLog.debug("GAD_Interstitial", "Call show interstitial ad by hs, the ad unit = " +
                AdSdk.getInstance().interstitialUnitId);
        if(listener != null) {
            listener.setShowCallback(showCallback);
        }
        interstitialAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // False before the first load and after doRelease, since both leave interstitialAd null.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void requestLoad() {
        loading = true;
        String adUnitId = AdSdk.getInstance().interstitialUnitId;
        // With no context the load is abandoned and release runs instead of creating an ad.
        if(context == null) {
            AdLog.error("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy.");
            release();
            return;
        }
        AdLog.debug("GAD_Interstitial", "Call load interstitial ad by hs , the ad unit = " +
                adUnitId);
        // The ad receives the application context, not the activity.
        interstitialAd = new TInterstitialAd(context.getApplicationContext(),
                adUnitId);
        TAdRequestBody requestBody =
                new TAdRequestBody
                        .AdRequestBodyBuild()
                        .setAdListener(listener)
                        .build();
        interstitialAd.setRequestBody(requestBody);

        interstitialAd.loadAd();
    }

    @Override
    protected void doRelease() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if(listener != null) {
            listener = null;
        }
        AdLog.debug("GAD_Interstitial", "Interstitial was destroy by hs.");
    }

    /**
     * An inner class: callback receives load results, and showCallback, filled in later by doShow,
     * receives show events.
     */
    private class InterstitialListener extends TAdListener{

        private AdLoadListener callback;
        private AdEventListener showCallback;

        public void setCallback(AdLoadListener callback) {
            this.callback = callback;
        }

        public void setShowCallback(AdEventListener showCallback) {
            this.showCallback = showCallback;
        }
    }
}
