/*
 * Forwards attach and detach to the manager's ballClickListener when one is set. A click is
 * forwarded too, then the ball is removed from its window, its layout info is saved in the
 * manager, and the subview is shown.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

class FloatBallViewCallback implements FloatBallView.OnFloatBallClickListener {
    final FloatBallManager controller;
    final FloatBallView view;

    FloatBallViewCallback(FloatBallManager controller, FloatBallView view) {
        this.controller = controller;
        this.view = view;
    }

    public void onAttached() {
        if (controller.ballClickListener != null) {
            controller.ballClickListener.onAttached();
        }
    }

    public void onDetached() {
        if (controller.ballClickListener != null) {
            controller.ballClickListener.onDetached();
        }
    }

    public void onClick(Context context) {
        if (controller.ballClickListener != null) {
            // Passes the ball's own context, not the context handed to this method.
            controller.ballClickListener.onClick(view.getContext());
        }
        // The layout info is read after removal, so it holds the ball's final position.
        LayoutInfo layoutInfo = view.detachFromWindow();
        FloatBallManager.setBallState(controller, layoutInfo);
        controller.showSubview(context);
    }
}
