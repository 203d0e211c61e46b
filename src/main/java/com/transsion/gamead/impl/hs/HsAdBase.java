/*
 * Common base for hs ad types: it binds the banner unit id, plus a stats tracker for that id, at
 * construction, and stores the listener passed to onReady.
 */
package com.transsion.gamead.impl.hs;

import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.callback.AdBase;
import com.transsion.gamead.callback.BaseAdImpl;
import com.transsion.gamead.util.AdStatsTracker;

public class HsAdBase extends AdBase implements BaseAdImpl {

    protected String adUnitId;
    protected AdStatsTracker statsTracker;

    private boolean disabled = false;
    private AdCallback listener;

    public HsAdBase() {
        this.adUnitId = AdUtils.getBannerUnitId();
        this.statsTracker = new AdStatsTracker(adUnitId);
    }

    @Override
    public void onReady(AdCallback listener) {
        this.listener = listener;
    }

}
