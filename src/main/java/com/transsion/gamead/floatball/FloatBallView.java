/*
 * A draggable overlay ball that is added to a WindowManager as an application window and can show
 * a red point badge. attachToWindow places it from saved fractional offsets, or at the right edge,
 * and then animateToPosition slides it to the nearer side. 3000 ms after the slide ends,
 * hideToEdge moves it half off that side, and FadeDelayListener later fades it. onTouchEvent moves
 * the window while dragging, reports a short tap as a click, and snaps to a side on release.
 * resetState stops every pending animation and runnable. attachedWindowHashes keeps attach, detach
 * and updateContext from acting twice on the same window manager.
 */
package com.transsion.gamead.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ViewIds;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatBallView extends FrameLayout {

    public static final int SIDE_RIGHT = 0;
    private static final int SIDE_LEFT = 1;

    private View redPointView;

    private WindowManager windowManager;
    /**
     * Subtracted from raw touch y, and in landscape also from x, to turn screen coordinates into
     * window layout positions.
     */
    private final int statusBarHeight;

    /**
     * Reread in attachToWindow; used to pick a side and to convert between pixels and fractions.
     */
    private int screenWidth;

    private int screenHeight;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Raw screen point of the last down, compared with the up point to tell a tap from a drag.
     */
    private float touchDownRawX;
    private float touchDownRawY;

    /**
     * Touch point inside the ball at down, subtracted while dragging so the ball keeps the same
     * spot under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * The current snap animator; replaced by each animateToPosition call and cancelled by
     * resetState.
     */
    private ValueAnimator animator;
    private OnFloatBallClickListener clickListener;
    /**
     * Hash codes of the window managers holding this view; attach skips when the current one is
     * listed, and detach and updateContext remove the view only then.
     */
    private final List<Integer> attachedWindowHashes = new ArrayList<>();
    private final int redPointMargin;
    private final int ballSize;
    /**
     * Read at down and used for the whole gesture's coordinate formulas.
     */
    private int orientation;

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        initScreenSize(context);
        redPointMargin = getResources().getDimensionPixelSize(DimenIds.redPointMargin);
        ballSize = getResources().getDimensionPixelSize(DimenIds.floatBallSize);
        View ball = LayoutInflater.from(context).inflate(LayoutIds.floatBall, this, false);
        addView(ball);
        findViews(ball);
    }

    /**
     * Exactly half the width counts as left: on a 1080 px screen, x 540 is left and 541 is right.
     */
    private int getSide(float left) {
        if (left <= screenWidth / 2f) {
            return SIDE_LEFT;
        } else {
            return SIDE_RIGHT;
        }
    }

    /**
     * Slides the ball horizontally from x to 0 or to screenWidth over 400 ms, keeping y fixed.
     * When the slide ends, the ball goes to state 0 and hideToEdge is scheduled 3000 ms later.
     */
    private void animateToPosition(final float x, final float y) {
        if (redPointView != null) {
            // Re-place a visible red point for the side the ball is on
            if (redPointView.getVisibility() == VISIBLE) {
                setRedPoint(true);
            }
        }

        animator = new ValueAnimator();
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newX = (float) animation.getAnimatedValue();

                // Skips updates when the current animator field is null or not running, as after
                // resetState cancels it.
                if (animator != null && animator.isRunning()) {
                    updatePosition(FloatBallView.this, (int) newX, (int) y);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(0);
                autoHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideToEdge(FloatBallView.this);
                    }
                };
                postDelayed(autoHideRunnable, 3000L);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.setValues();

        // On a 1080 px screen, a start x of 300 slides to 0 and 800 slides to 1080.
        if (getSide(x) == SIDE_LEFT) {
            animator.setFloatValues(x, 0);
        } else {
            animator.setFloatValues(x, screenWidth);
        }
        animator.start();
    }

    public void setState(int state) {
    }

    private void initScreenSize(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    private void findViews(View ball) {
        ball.findViewById(ViewIds.ballIcon);
        redPointView = ball.findViewById(ViewIds.redPoint);
    }

    /**
     * Writes both coordinates into the shared layout params and applies them; attachToWindow must
     * already have created layoutParams.
     */
    static void updatePosition(FloatBallView ball, int newX, int newY) {
        ball.layoutParams.x = newX;
        ball.layoutParams.y = newY;
        ball.windowManager.updateViewLayout(ball, ball.layoutParams);
    }

    /**
     * Package-visible so FadeDelayListener can store its delayed fade here for resetState to
     * remove.
     */
    Runnable pendingRunnable;
    /**
     * Posted when the snap ends, to call hideToEdge; resetState removes it.
     */
    private Runnable autoHideRunnable;

    /**
     * Returns the ball to fully shown. The property animator's listener is cleared before cancel,
     * so FadeDelayListener and FadeOutListener get no callback and the state does not move on.
     */
    private void resetState() {
        if (animator != null) {
            animator.cancel();
        }

        if (autoHideRunnable != null) {
            removeCallbacks(autoHideRunnable);
            autoHideRunnable = null;
        }

        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        ViewCompat.animate(this).setListener(null).cancel();

        if (getAlpha() != 1f) {
            setAlpha(1f);
        }

        if (getTranslationX() != 0) {
            setTranslationX(0);
        }
    }

    /**
     * Shifts the ball by half its width toward its side over 300 ms; a 120 px ball on the left
     * moves by -60. FadeDelayListener takes over when the shift ends.
     */
    static void hideToEdge(final FloatBallView ball) {
        float dest = ball.getSide(ball.layoutParams.x) == SIDE_LEFT ? -ball.getWidth() : ball.getWidth();
        ViewCompat.animate(ball).translationX(dest / 2f).setDuration(300L).setListener(new FadeDelayListener(ball)).start();
    }

    /**
     * Removes the view only if the current window manager holds it, telling the listener first. It
     * returns layout info in every case, and getLayoutInfo needs layoutParams, so attachToWindow
     * must have run at least once.
     */
    public LayoutInfo detachFromWindow() {
        if (attachedWindowHashes.contains(windowManager.hashCode())) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            resetState();
            if (clickListener != null) {
                clickListener.onDetached();
            }
            attachedWindowHashes.remove(Integer.valueOf(windowManager.hashCode()));
            windowManager.removeView(FloatBallView.this);
        }

        return getLayoutInfo();
    }

    /**
     * Stores the position as fractions so attachToWindow can rescale it to the current screen
     * size: x 540 on a 1080 px screen gives 0.5. The flag is true only when a red point view
     * exists and is visible.
     */
    public LayoutInfo getLayoutInfo() {
        return new LayoutInfo(new float[]{
                layoutParams.x * 1f / screenWidth,
                layoutParams.y * 1f / screenHeight
        }, (redPointView == null ? GONE : redPointView.getVisibility()) == VISIBLE);
    }

    /**
     * Offsets must be a two-element fraction array; otherwise the ball starts at x = screenWidth
     * and vertically centred below the status bar. Either way it then snaps to the nearer side.
     */
    public void attachToWindow(float[] offsets) {
        if (windowManager != null && attachedWindowHashes.contains(windowManager.hashCode())) {
            return;
        }

        // Not focusable and not touch modal, so key input stays with other windows and touches
        // outside the ball pass to the windows behind.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        layoutParams.width = layoutParams.height = ballSize;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        if (offsets != null && offsets.length == 2) {
            layoutParams.x = (int) (offsets[0] * screenWidth);
            layoutParams.y = (int) (offsets[1] * screenHeight);
        } else {
            // For example, a 2340 px tall screen with a 60 px status bar gives y = 1140 minus half
            // the view height.
            layoutParams.x = screenWidth;
            layoutParams.y = (screenHeight - statusBarHeight) / 2 - getHeight() / 2;
        }

        attachedWindowHashes.add(windowManager.hashCode());
        windowManager.addView(FloatBallView.this, layoutParams);

        if (clickListener != null) {
            clickListener.onAttached();
        }

        animateToPosition(layoutParams.x, layoutParams.y);
    }

    /**
     * @return true if the view was removed from a running activity's window, false if that activity
     * is finishing or destroyed, null if the view was not attached to an activity
     */
    public Boolean updateContext(Context context) {
        // getContext must return a MutableContextWrapper, or the casts below throw
        // ClassCastException.
        Context mcw = getContext();
        Boolean removedFromActivity = null;
        if (windowManager != null && attachedWindowHashes.contains(windowManager.hashCode())) {
            // The edge animation moves the ball in the old window; attachToWindow starts a new one.
            resetState();
            Context original = ((MutableContextWrapper) mcw).getBaseContext();
            if (original instanceof Activity) {
                if (!((Activity) original).isFinishing() && !((Activity) original).isDestroyed()) {
                    attachedWindowHashes.remove(Integer.valueOf(windowManager.hashCode()));
                    windowManager.removeView(this);
                    removedFromActivity = true;
                } else {
                    removedFromActivity = false;
                }
            }
        }

        ((MutableContextWrapper) mcw).setBaseContext(context);
        // Later attach and detach calls use this new manager, so the caller must attach again for
        // the ball to show in the new context.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return removedFromActivity;
    }

    /**
     * Always returns FrameLayout's result, whichever branch ran.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();

                orientation = getResources().getConfiguration().orientation;

                // Stops the snap, auto-hide and fade so no animation moves or dims the ball during
                // the drag.
                resetState();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float rawX = event.getRawX();
                float rawY = event.getRawY();

                float moveX = rawX - touchDownRawX;
                float moveY = rawY - touchDownRawY;

                // Less than 9 px on both axes counts as a click, unless the gesture was cancelled.
                // For example, a move of (5, 8) is a click, while (5, 9) is a drag.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(moveX) < 9 && Math.abs(moveY) < 9) {
                    if (clickListener != null) {
                        clickListener.onClick(getContext());
                    }
                } else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        x = (int) rawX;
                        y = (int) (rawY - touchOffsetY - statusBarHeight);
                    } else {
                        x = (int) (rawX - touchOffsetX - statusBarHeight);
                        y = (int) (rawY - touchOffsetY - statusBarHeight);
                    }
                    // Starts the snap half a ball width left of the computed x. In portrait, rawX
                    // 700 with a 120 px ball starts at 640, which is in the right half of a 1080
                    // px screen, so the ball slides to 1080.
                    animateToPosition(x - layoutParams.width / 2f, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Portrait y example: rawY 1000, touchOffsetY 40 and a 60 px status bar give y
                // 900.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    x = event.getRawX() - touchOffsetX;
                    y = event.getRawY() - touchOffsetY - statusBarHeight;
                } else {
                    x = event.getRawX() - touchOffsetX - statusBarHeight;
                    y = event.getRawY() - touchOffsetY - statusBarHeight;
                }

                layoutParams.x = (int) x;
                layoutParams.y = (int) y;

                windowManager.updateViewLayout(this, layoutParams);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener l) {
        clickListener = l;
    }

    /**
     * Does nothing without a red point view. Enabling places it on the top corner away from the
     * ball's side, using layoutParams.x, so layoutParams must already exist; disabling only hides
     * it.
     */
    public void setRedPoint(boolean enable) {
        if (redPointView == null) {
            return;
        }

        if (enable) {
            LayoutParams lp = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
            // Put the red point on the corner away from the screen edge
            if (getSide(layoutParams.x) == SIDE_LEFT) {
                lp.gravity = Gravity.END | Gravity.TOP;
                lp.setMarginEnd(redPointMargin);
            } else {
                lp.gravity = Gravity.START | Gravity.TOP;
                lp.setMarginStart(redPointMargin);
            }
            redPointView.setLayoutParams(lp);
        }
        redPointView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * onAttached runs right after addView, onDetached just before removeView in detachFromWindow,
     * and onClick runs on a short tap.
     */
    public interface OnFloatBallClickListener {
        void onClick(Context context);

        void onAttached();

        void onDetached();
    }
}
