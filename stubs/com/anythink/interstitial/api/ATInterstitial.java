/*
 * Stand-in for TopOn's ATInterstitial (the source type is hard-wired to AdMob, so no TopOn ad is
 * ever loaded): it is ready once a load has been asked for with a placement id, and a show uses it
 * up.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Ready at once with no listener call; TopOn's loads asynchronously and reports through it.
     */
    public void load() {
        ready = placementId != null && !placementId.trim().isEmpty();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
    }
}
