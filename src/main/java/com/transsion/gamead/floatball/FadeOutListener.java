package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

class FadeOutListener implements ViewPropertyAnimatorListener {
    final FloatBallView view;

    FadeOutListener(FloatBallView floatBallView) {
        view = floatBallView;
    }

    public void onAnimationCancel(View animatedView) {
    }

    /**
     * Only the end of the fade advances the ball to state 3. Cancel and start do nothing.
     */
    public void onAnimationEnd(View animatedView) {
        this.view.setState(3);
    }

    public void onAnimationStart(View animatedView) {
    }
}
