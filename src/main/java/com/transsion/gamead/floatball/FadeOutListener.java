package com.transsion.gamead.floatball;

import android.view.View;

import b.h.n.e0;

class FadeOutListener implements e0 {
    final FloatBallView2 view;

    FadeOutListener(FloatBallView2 floatBallView2) {
        view = floatBallView2;
    }

    public void a(View animatedView) {
    }

    /**
     * Only b advances the ball to state 3. a and c do nothing.
     */
    public void b(View animatedView) {
        this.view.setState(3);
    }

    public void c(View animatedView) {
    }
}
