/*
 * Fills in the hooks of AbstractInterstitialAd with an ATInterstitial ad object. startLoad makes a
 * new InterstitialListener holding the load callback, requestLoad builds a fresh ad object on the
 * application context and hands it that listener, and doShow adds the show callback to the same
 * listener before showing. doRelease detaches and drops both; the context and loading fields come
 * from the base class.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.callback.AbstractInterstitialAd;
import com.transsion.gamead.util.AdLog;

public class TopOnInterstitialAd extends AbstractInterstitialAd {

    /**
     * Must run before requestLoad, which passes this.listener to the new ad object; each call
     * replaces the previous listener.
     */
    @Override
    protected void startLoad(AdLoadListener listener) {
        this.listener = new InterstitialListener();
        this.listener.setLoadCallback(listener);
    }

    @Override
    protected void onLoadFailed(int errorCode, String message, AdLoadListener callback) {
        // With a null callback, the failure is dropped without any log.
        if (callback != null) {
            AdLog.e("GAD_Interstitial","Retry much times! Stop to retry.");
            callback.onError(errorCode, message);
        }
    }

    private ATInterstitial interstitialAd;

    @Override
    protected void doShow(Activity activity, AdEventListener callback) {
        AdLog.d("GAD_Interstitial","Call show interstitial ad by top on, the ad unit = " + AdSdk.getInstance().interstitialUnitId);
        // The show callback joins the listener already attached to the loaded ad, so events of
        // this show can reach it.
        if(this.listener != null){
            this.listener.setShowCallback(callback);
        }
        interstitialAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // False when no ad object exists, as after doRelease, or when ATInterstitial reports no
        // ready ad.
        if (this.interstitialAd != null && this.interstitialAd.isAdReady()) {
            return true;
        }
        return false;
    }

    @Override
    protected void requestLoad() {
        // Without a context, loading is cleared and the ad is released instead of loaded.
        if (this.context == null) {
            this.loading = false;
            AdLog.e("GAD_Interstitial","Can not get context,maybe interstitial is on destroy by top on.");
            release();
            return;
        }
        this.loading = true;
        final String adId = AdSdk.getInstance().interstitialUnitId;
        AdLog.d("GAD_Interstitial","Call load interstitial ad by top on , the ad unit = " + adId);
        // Each request creates a new ATInterstitial on the application context rather than the
        // activity.
        this.interstitialAd = new ATInterstitial(this.context.getApplicationContext(), adId);
        interstitialAd.setAdListener(this.listener);
        interstitialAd.load();
    }

    @Override
    protected void doRelease() {
        // The listener is detached from the ad object before both references are dropped.
        if (interstitialAd != null) {
            // Detaching first means a late callback from the dropped ad object no longer reaches
            // this listener.
            interstitialAd.setAdListener(null);
        }
        this.listener = null;
        this.interstitialAd = null;
        AdLog.d("GAD_Interstitial","Interstitial was destroy by top on.");
    }

    private InterstitialListener listener;

    /**
     * Keeps both game callbacks for one ad object; they are set at different times because load
     * and show happen separately.
     */
    private class InterstitialListener implements ATInterstitialListener{

        private AdLoadListener loadCallback;
        private AdEventListener showCallback;

        public void setLoadCallback(AdLoadListener loadCallback) {
            this.loadCallback = loadCallback;
        }

        public void setShowCallback(AdEventListener showCallback) {
            this.showCallback = showCallback;
        }

    }
}
