/*
 * Stand-in for TopOn's ATSplashAd (its only user, the TopOn AppOpenManager, is never started, and
 * nothing creates one).
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public class ATSplashAd {

    private boolean ready;
    private Map<String, Object> localExtra;

    public void loadAd() {
    }

    /**
     * Always false, as loadAd is empty here, unlike TopOn's.
     */
    public boolean isAdReady() {
        return ready;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
    }
}
