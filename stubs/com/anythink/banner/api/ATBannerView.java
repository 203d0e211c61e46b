/*
 * Stand-in for TopOn's ATBannerView: a banner view that holds its placement, listener and extras
 * (the source type is hard-wired to AdMob, so no TopOn ad is ever loaded).
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private Map<String, Object> localExtra;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Empty: nothing loads and no listener is called, unlike TopOn's.
     */
    public void loadAd() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
