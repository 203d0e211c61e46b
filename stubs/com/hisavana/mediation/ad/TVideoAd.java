/*
 * Stand-in for Hisavana's TVideoAd (rewarded video) (the source type is hard-wired to AdMob, so no Hisavana ad
 * is ever loaded): it is ready once a load has been asked for with a unit id, and a show uses it up.
 */
package com.hisavana.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.hisavana.common.bean.TAdRequestBody;

public class TVideoAd {

    private final String adUnitId;
    private TAdRequestBody requestBody;
    private boolean ready;

    public TVideoAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void loadAd() {
        ready = adUnitId != null && !adUnitId.trim().isEmpty();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
    }

    public void destroy() {
        ready = false;
    }
}
