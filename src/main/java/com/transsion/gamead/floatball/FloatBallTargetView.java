/*
 * Shows a wrap-content overlay window centred near the bottom of the screen, holding one inflated
 * target layout, and switches its background between a normal and an intersected drawable. Callers
 * pair show and hide, and the attached flag makes repeated calls of either do nothing. While the
 * ball is dragged, callers call setIntersect, and entering the intersected state also vibrates
 * briefly.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.DrawableIds;
import com.transsion.gamead.LayoutIds;

public class FloatBallTargetView extends FrameLayout {

    private final WindowManager windowManager;
    /**
     * True from when show adds the view to the window manager until hide removes it, so the view
     * is never added twice or removed while detached.
     */
    private boolean attached;
    /**
     * Last state passed to setIntersect, so the background and vibration change only when the
     * state actually flips.
     */
    private boolean intersect;
    /**
     * Pixel distances from the bottom edge, read once in the constructor; show picks one based on
     * the orientation at that moment.
     */
    private final int landscapeMargin;
    private final int portraitMargin;

    public FloatBallTargetView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public FloatBallTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        landscapeMargin = getResources().getDimensionPixelSize(DimenIds.targetMarginLandscape);
        portraitMargin = getResources().getDimensionPixelSize(DimenIds.targetMarginPortrait);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the layout becomes the
        // single child of this frame.
        View target = inflater.inflate(LayoutIds.floatBallTarget, this, false);
        addView(target);
    }

    public void hide() {
        if (attached) {
            windowManager.removeView(FloatBallTargetView.this);
            attached = false;
            setIntersect(false);
        }
    }

    public void show() {
        if (attached) {
            return;
        }
        attached = true;

        // Not focusable and not touch-modal: the overlay never takes key focus, and touches
        // outside its bounds go to the windows behind it.
        WindowManager.LayoutParams targetViewLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        targetViewLp.width = targetViewLp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // With bottom gravity, y is measured up from the bottom edge, so a 120 px margin places
        // the target 120 px above it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            targetViewLp.y = landscapeMargin;
        } else {
            targetViewLp.y = portraitMargin;
        }

        targetViewLp.format = PixelFormat.RGBA_8888;
        targetViewLp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        windowManager.addView(FloatBallTargetView.this, targetViewLp);
    }

    public boolean getIntersect() {
        return intersect;
    }

    public void setIntersect(boolean yes) {
        if (intersect == yes) {
            return;
        }
        intersect = yes;

        if (intersect) {
            setBackgroundResource(DrawableIds.targetIntersected);
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A single 100 ms pulse marks the moment the ball enters the target.
                vibrator.vibrate(100);
            }
        } else {
            setBackgroundResource(DrawableIds.targetNormal);
        }

        // Re-applies the current window params so the window manager lays out the view again with
        // the new background.
        windowManager.updateViewLayout(this, getLayoutParams());
    }
}
