/*
 * Reports subview show and dismiss to AdUtils.reportEvent under the FloatBallSubview category; the
 * constructor's initializer is unused.
 */
package com.transsion.gamead.floatball;

import com.transsion.gamead.AdUtils;

class FloatBallSubviewCallback implements FloatBallSubview.FloatBallSubviewListener {

    FloatBallSubviewCallback(FloatBallInitializer initializer) {
    }

    @Override
    public void onShow() {
        AdUtils.reportEvent("FloatBallSubview", "Show", "", "");
    }

    @Override
    public void onDismiss() {
        AdUtils.reportEvent("FloatBallSubview", "Dismiss", "", "");
    }
}
