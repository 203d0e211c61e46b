/*
 * Stand-in for TopOn's ATRewardVideoAd (rewarded video) (the source type is hard-wired to AdMob, so no TopOn ad is
 * ever loaded): it is ready once a load has been asked for with a placement id, and a show uses it
 * up.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
