package com.transsion.gamead.floatball;

import android.view.View;

/**
 * Runs toggleSubview for the close button. The view hides when that animation reports back.
 */
class CollapseClickListener implements View.OnClickListener {
    final FloatBallView floatBallView;

    CollapseClickListener(FloatBallView floatBallView) {
        this.floatBallView = floatBallView;
    }

    public void onClick(View view) {
        FloatBallView.toggleSubview(floatBallView);
    }
}
