package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Cancel and end both call hide. hide returns at once when already hidden, so a second call
 * changes nothing.
 */
class HideAnimatorListener implements ViewPropertyAnimatorListener {
    final FloatBallSubview view;

    HideAnimatorListener(FloatBallSubview subview) {
        view = subview;
    }

    public void onAnimationCancel(View animatedView) {
        this.view.hide();
    }

    public void onAnimationEnd(View animatedView) {
        view.hide();
    }

    public void onAnimationStart(View animatedView) {

    }
}
