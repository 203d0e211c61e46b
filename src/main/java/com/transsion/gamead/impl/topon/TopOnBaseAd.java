/*
 * Base for TopOn ads that keeps the callback passed to `onReady`. It starts `placementId` from the
 * banner unit id and builds a stats tracker for it.
 */
package com.transsion.gamead.impl.topon;

import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.callback.AdBase;
import com.transsion.gamead.callback.BaseAdImpl;
import com.transsion.gamead.util.AdStatsTracker;

public class TopOnBaseAd extends AdBase implements BaseAdImpl {

    private AdCallback callback;
    private boolean loaded = false;
    protected String placementId = AdUtils.getBannerUnitId();
    /**
     * Field initializers run in order, so the tracker receives the banner unit id; a subclass that
     * changes `placementId` later does not change the tracker.
     */
    protected AdStatsTracker statsTracker = new AdStatsTracker(placementId);

    @Override
    public void onReady(AdCallback callback) {
        this.callback = callback;
    }
}
