/*
 * Handles drag-to-delete for the float ball. On down it stores the raw touch point in the manager
 * and computes the ball bounds. On move, once FloatBallManager.isTouchMoved reports movement, it
 * creates and shows a removal target and keeps the target's intersect flag matched to the overlap
 * test. On up or cancel it saves the ball's layout, hides and drops the target, and destroys the
 * ball if it overlaps.
 */
package com.transsion.gamead.floatball;

import android.view.MotionEvent;
import android.view.View;

class FloatBallTouchListener implements View.OnTouchListener {
    /**
     * Set on each down and reused by every overlap check until the next down.
     */
    float[] ballBounds;
    final FloatBallManager controller;

    FloatBallTouchListener(FloatBallManager manager) {
        controller = manager;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            controller.downX = event.getRawX();
            controller.downY = event.getRawY();
            ballBounds = FloatBallManager.computeBallBounds(controller, view.getContext());
            // Returning false lets the view's own onTouchEvent handle the event as well.
            return false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            FloatBallManager.setBallState(controller, controller.ballView.getLayoutInfo());//存点位置
            if (controller.ballRemover != null) {
                controller.ballRemover.hide();
                controller.ballRemover = null;
            }
            if (!FloatBallManager.isOverlapping(controller, view, ballBounds)) {
                return false;
            }
            FloatBallManager.destroyBall(controller);
            // Returning true consumes the event, so the view's onTouchEvent never sees this up as
            // a click or drop.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (FloatBallManager.isTouchMoved(controller, controller.downX, controller.downY, event)) {
                if (controller.ballRemover == null) {
                    controller.ballRemover = new FloatBallTargetView(view.getContext(), null);
                }
                if (!controller.ballRemover.isShown()) {
                    controller.ballRemover.show();
                }
            }
            if (controller.ballRemover != null && controller.ballRemover.isShown()) {
                boolean overlapping = FloatBallManager.isOverlapping(controller, view, ballBounds);
                // The flag is set only when it changes, not on every move event.
                if (controller.ballRemover.getIntersect() != overlapping) {
                    controller.ballRemover.setIntersect(overlapping);
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
