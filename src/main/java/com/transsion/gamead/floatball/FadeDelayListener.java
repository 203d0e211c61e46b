package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

class FadeDelayListener implements ViewPropertyAnimatorListener {
    final FloatBallView view;


    FadeDelayListener(FloatBallView floatBallView) {
        view = floatBallView;
    }

    public void onAnimationCancel(View view) {
    }

    /**
     * At the end of the hide, moves the ball to state 2 and posts the fade 2000 ms later. FadeOutListener then moves it to
     * state 3.
     */
    public void onAnimationEnd(View view) {
        this.view.setState(2);
        // Kept on the view as pendingRunnable after posting.
        this.view.pendingRunnable = new Runnable() {
            public void run() {
                FloatBallView ballView = FadeDelayListener.this.view;
                // Fade the ball to partial transparency after the idle delay
                ViewCompat.animate(ballView).alpha(0.3F).setDuration(300L).setListener(new FadeOutListener(ballView)).start();
            }
        };
        this.view.postDelayed(this.view.pendingRunnable, 2000L);
    }

    public void onAnimationStart(View view) {
    }
}
