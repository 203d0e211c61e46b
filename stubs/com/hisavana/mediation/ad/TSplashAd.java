/*
 * Stand-in for Hisavana's TSplashAd (its only user, HsOpenManager, is never started).
 */
package com.hisavana.mediation.ad;

public class TSplashAd {

    private boolean loadRequested;

    public void loadAd() {
        loadRequested = true;
    }

    public void showAd(TSplashView splashView) {
        loadRequested = false;
    }
}
