/*
 * Delayed task posted by AbstractInterstitialAd.handleLoadFailure; when it runs it calls
 * requestLoad again, unless an ad has loaded in the meantime.
 */
package com.transsion.gamead.callback;

import com.transsion.gamead.util.AdLog;

class InterstitialRetryTask implements Runnable {
    final AbstractInterstitialAd interstitial;

    InterstitialRetryTask(AbstractInterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void run() {
        if (!interstitial.isLoaded()) {
            AdLog.debug("GAD_Interstitial", "Call to retry load interstitial.");
            interstitial.requestLoad();
        }
    }
}
