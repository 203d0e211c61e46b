package com.transsion.gamead.floatball;

import android.view.View;

import b.h.n.e0;

/**
 * Callbacks a and b both call hide. hide returns at once when already hidden, so a second call
 * changes nothing.
 */
class HideAnimatorListener implements e0 {
    final FloatBallView view;

    HideAnimatorListener(FloatBallView floatBallView) {
        view = floatBallView;
    }

    public void a(View animatedView) {
        this.view.hide();
    }

    public void b(View animatedView) {
        view.hide();
    }

    public void c(View animatedView) {

    }
}
