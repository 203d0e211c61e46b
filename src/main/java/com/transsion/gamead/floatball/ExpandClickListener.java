package com.transsion.gamead.floatball;

import android.view.View;

/**
 * Runs toggleSubview, the same hide animation the close button runs.
 */
class ExpandClickListener implements View.OnClickListener {
    final FloatBallView floatBallView;

    ExpandClickListener(FloatBallView floatBallView) {
        this.floatBallView = floatBallView;
    }

    public void onClick(View view) {
        FloatBallView.toggleSubview(this.floatBallView);
    }
}
