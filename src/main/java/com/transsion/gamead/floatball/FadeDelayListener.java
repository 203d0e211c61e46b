package com.transsion.gamead.floatball;

import android.view.View;

import b.h.n.e0;
import b.h.n.z;

class FadeDelayListener implements e0 {
    final FloatBallView2 view;


    FadeDelayListener(FloatBallView2 floatBallView2) {
        view = floatBallView2;
    }

    public void a(View view) {
    }

    /**
     * Moves the ball to state 2 and posts the fade 2000 ms later. FadeOutListener then moves it to
     * state 3.
     */
    public void b(View view) {
        this.view.setState(2);
        // Kept on the view as pendingRunnable after posting.
        this.view.pendingRunnable = new Runnable() {
            public void run() {
                FloatBallView2 ballView = FadeDelayListener.this.view;
                // Fade the ball to partial transparency after the idle delay
                z.b(ballView).a(0.3F).d(300L).f(new FadeOutListener(ballView)).j();
            }
        };
        this.view.postDelayed(this.view.pendingRunnable, 2000L);
    }

    public void c(View view) {
    }
}
