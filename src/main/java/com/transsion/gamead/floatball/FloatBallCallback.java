/*
 * Reports each float ball show, dismiss and click to AdUtils.reportEvent under the FloatBall
 * category, with both extra fields empty.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.AdUtils;

class FloatBallCallback implements FloatBallView.OnFloatBallClickListener {

    /**
     * The initializer argument is not stored or used.
     */
    FloatBallCallback(FloatBallInitializer initializer) {
    }

    @Override
    public void onAttached() {
        AdUtils.reportEvent("FloatBall", "Show", "", "");
    }

    @Override
    public void onDetached() {
        AdUtils.reportEvent("FloatBall", "Dismiss", "", "");
    }

    @Override
    public void onClick(Context context) {
        AdUtils.reportEvent("FloatBall", "Click", "", "");
    }
}
