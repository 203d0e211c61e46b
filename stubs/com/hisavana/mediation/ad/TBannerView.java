/*
 * Stand-in for Hisavana's TBannerView: a banner view that holds its unit id and request (the
 * source type is hard-wired to AdMob, so no Hisavana ad is ever loaded; a load only records that it
 * was asked for).
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdRequestBody;

public class TBannerView extends FrameLayout {

    private String adUnitId;
    private int adSize;
    private TAdRequestBody requestBody;
    private boolean loadRequested;

    public TBannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void loadAd() {
        loadRequested = true;
    }

    public void destroy() {
        loadRequested = false;
        removeAllViews();
    }
}
