/*
 * Keeps one floating ball view and an optional subview panel alive across the activities it
 * tracks. Both views wrap their activity in a MutableContextWrapper so they can move to a new
 * activity. Activities join through addActivity and initBall, and blacklisted classes are skipped.
 * When the last tracked activity is removed, the ball's LayoutInfo is saved in ballState so a
 * later showBall can restore its position and red point. While the subview floats over the same
 * activity the ball stays hidden, and the subview's detach shows it again. Static helpers give
 * package classes such as the touch listener and click callback access to private state.
 */
package com.transsion.gamead.floatball;

import static java.lang.Math.abs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {
    /**
     * Class names whose activities, or subclasses of them, get no ball. A null list excludes
     * nothing.
     */
    private static List<String> blackList;
    /**
     * Created on first add and never holds the same activity twice; it stays null until then.
     */
    private ArrayList<Activity> activities;
    float downX, downY;
    FloatBallView ballView;
    FloatBallTargetView ballRemover;
    FloatBallView.OnFloatBallClickListener ballClickListener;
    private FloatBallSubview subview;
    private FloatBallSubview.FloatBallSubviewListener subviewClickListener;
    private View.OnAttachStateChangeListener attachListener;
    private boolean redPointEnabled = false;
    /**
     * Saved position, red point and deleted flag. It is set on detach, by setRedPoint or by
     * destroyBall, and survives view recreation.
     */
    private LayoutInfo ballState;
    /**
     * Pixel sizes loaded in initBall; they stay 0 until then, which affects computeBallBounds.
     */
    private int ballWidth, ballHeight;
    private int ballMargin, ballPaddingBottom, ballPaddingSide;

    /**
     * Only the value 1 enables the red point; any other number disables it.
     */
    public void setRedPointEnabled(int enable) {
        redPointEnabled = (enable == 1);
    }

    /**
     * Strips nested MutableContextWrappers recursively; other wrapper types are returned
     * unchanged.
     */
    public static Context unwrapContext(Context context) {
        if (context instanceof MutableContextWrapper) {
            return unwrapContext(((MutableContextWrapper) context).getBaseContext());
        }
        return context;
    }

    /**
     * Returns the live internal list, which is null before the first activity is added.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * A blacklisted activity is ignored, and a repeated add keeps a single entry.
     */
    public void addActivity(Activity activity) {
        if (isInBlackList(activity)) return;

        if (activities == null) {
            activities = new ArrayList<>(1);
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * The first call builds the subview and its listeners; later calls only point it at the new
     * context. The forwarding listener reads subviewClickListener on each event, so a later
     * setSubviewClickListener still takes effect.
     */
    public void showSubview(Context context) {
        if (subview == null) {
            subview = new FloatBallSubview(new MutableContextWrapper(context), null);
            subview.setFloatBallSubviewClickListener(new FloatBallSubview.FloatBallSubviewListener() {
                @Override
                public void onShow() {
                    if (subviewClickListener != null) {
                        subviewClickListener.onShow();
                    }
                }

                @Override
                public void onDismiss() {
                    if (subviewClickListener != null) {
                        subviewClickListener.onDismiss();
                    }
                }
            });
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // When the subview leaves the window, the ball is shown again in the subview's
                    // context; showBall unwraps that MutableContextWrapper.
                    showBall(v.getContext());
                }
            };
            subview.addOnAttachStateChangeListener(attachListener);
        } else {
            subview.updateContext(context);
        }
        subview.show();
    }

    public void showBall(Context context) {
        AdLog.d("GAD_Ball", "Try to show float ball.");
        Context activityContext = unwrapContext(context);
        if (activityContext instanceof Activity) {
            Activity activity = (Activity) activityContext;
            // A finishing activity gets no ball, and on the very first call ballView then stays
            // null.
            if (activity.isFinishing()) {
                AdLog.w("GAD_Ball", "Activity is finish while show float ball.");
                return;
            }
        }
        if (ballView == null) {
            ballView = new FloatBallView(new MutableContextWrapper(context), null);
        } else {
            // An existing ball is reused only while its wrapped activity is unchanged or
            // updateContext moves it. A false or null result rebuilds the view on the new context.
            Context viewContext = ballView.getContext();
            if (viewContext instanceof MutableContextWrapper) {
                Context oldActivity = ((MutableContextWrapper) viewContext).getBaseContext();
                Context newActivity = unwrapContext(context);
                if (newActivity != oldActivity) {
                    Boolean updated = ballView.updateContext(newActivity);
                    // An existing MutableContextWrapper is reused; otherwise the context is
                    // wrapped so the new view can move again later.
                    Context contextWrapper = context instanceof MutableContextWrapper ? context :
                        new MutableContextWrapper(context);
                    if (updated != null && !updated) {
                        ballView = new FloatBallView(contextWrapper, null);
                    } else if (updated == null) {
                        ballView = new FloatBallView(contextWrapper, null);
                    }
                }
            } else {
                // A view whose context is not a MutableContextWrapper cannot be moved, so it is
                // replaced.
                ballView = new FloatBallView(context, null);
            }
        }
        // The click callback is rebound on every call because ballView may have just been
        // replaced.
        ballView.setOnFloatBallClickListener(new FloatBallViewCallback(FloatBallManager.this, ballView));
        Context viewContext = ballView.getContext();
        // The ball is not attached while the subview floats over the same activity; the subview's
        // detach listener calls showBall again later.
        boolean hasAttached = subview != null && subview.isFloating() && subview.isAttachedFlag();
        boolean dialogOnTop = false;
        if (hasAttached) {
            if (unwrapContext(viewContext) == unwrapContext(subview.getContext())) {
                dialogOnTop = true;
            }
        }
        if (dialogOnTop) {
            return;
        }
        // A saved state restores the last position, and the red point is restored only while it is
        // enabled. With no state, the view gets a null position.
        if (ballState != null) {
            ballView.attachToWindow(ballState.position);
            if (redPointEnabled) ballView.setRedPoint(ballState.redPoint);
        } else {
            AdLog.d("GAD_Ball", "Show float ball.");
            ballView.attachToWindow(null);
        }
    }

    // Launcher activities are never listed; others are when their class matches a listed one.
    private boolean isInBlackList(Activity activity) {
        // Comparing the action with both ACTION_MAIN and the CATEGORY_LAUNCHER string exempts
        // entry activities from the blacklist.
        String action = activity.getIntent().getAction();
        if (Intent.ACTION_MAIN.equals(action) || Intent.CATEGORY_LAUNCHER.equals(action)) {
            return false;
        }
        boolean inBlackList = false;
        ArrayList<String> bl = new ArrayList<>();
        // The names are copied without duplicates under the lock, so the class lookups run
        // unlocked.
        synchronized (FloatBallManager.this) {
            if (blackList != null) {
                for (String b : blackList) {
                    if (!bl.contains(b)) {
                        bl.add(b);
                    }
                }
            }
        }
        for (String name : bl) {
            try {
                // Unknown class names are skipped. isAssignableFrom makes a listed base class
                // exclude every activity that extends it.
                Class c = Class.forName(name);
                if (c.isAssignableFrom(activity.getClass())) {
                    inBlackList = true;
                    break;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        if (inBlackList) {
            return true;
        }
        return false;
    }

    public void initBall(Activity activity) {
        // Once destroyBall has marked the ball deleted, initBall shows nothing again; the shown
        // code never clears that flag.
        if (ballState != null && ballState.deleted) {
            AdLog.d("GAD_Ball", "User delete.");
            return;
        }
        if (isInBlackList(activity)) {
            AdLog.d("GAD_Ball", "Check in black list for float ball.");
            return;
        }
        showBall(activity);
        // ballView is null here only if showBall returned before ever creating a view, for example
        // for a finishing activity on the first call.
        if (ballView == null) {
            AdLog.e("GAD_Ball", "Can not get ball view!");
        } else {
            // Dimensions are read from the ball's resources on every init, so a configuration
            // change picks up new values.
            Resources r = ballView.getResources();
            ballWidth = r.getDimensionPixelSize(DimenIds.ballWidth);
            ballHeight = r.getDimensionPixelSize(DimenIds.ballHeight);
            ballMargin = r.getDimensionPixelSize(DimenIds.ballMargin);
            ballPaddingBottom = r.getDimensionPixelSize(DimenIds.ballPaddingBottom);
            ballPaddingSide = r.getDimensionPixelSize(DimenIds.ballPaddingSide);
            ballView.setOnTouchListener(new FloatBallTouchListener(this));
        }
        AdLog.i("GAD_Ball", "Init float ball manager complete.");
    }

    public void setSubviewClickListener(FloatBallSubview.FloatBallSubviewListener l) {
        this.subviewClickListener = l;
    }

    public void setBallClickListener(FloatBallView.OnFloatBallClickListener l) {
        this.ballClickListener = l;
    }

    public void setRedPoint(boolean enable) {
        // Calls are ignored unless setRedPointEnabled(1) was made first. Otherwise the state is
        // kept in ballState so it survives the view being detached.
        if (!redPointEnabled) return;

        if (ballState == null) {
            // A state with no position still lets showBall attach the ball as on a first show.
            ballState = new LayoutInfo(null, false);
        }
        ballState.redPoint = enable;
        if (ballView != null) ballView.setRedPoint(enable);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
            // Views are torn down only when the last tracked activity leaves, so moving between
            // activities keeps the ball.
            if (activities.isEmpty()) {
                if (ballView != null) {
                    // detachFromWindow returns the layout state that the next showBall restores.
                    ballState = ballView.detachFromWindow();
                    ballView = null;
                }
                if (ballRemover != null) {
                    ballRemover.hide();
                    ballRemover = null;
                }
                if (subview != null) {
                    // Listeners are removed before hiding, so the subview's detach no longer calls
                    // showBall for an activity that is gone.
                    subview.setFloatBallSubviewClickListener(null);
                    if (attachListener != null) {
                        subview.removeOnAttachStateChangeListener(attachListener);
                    }
                    if (subviewClickListener != null) {
                        subviewClickListener.onDismiss();
                    }
                    subview.hide();
                    subview = null;
                }
            }
        }
    }

    private boolean isTouchMoved(float x, float y, MotionEvent event) {
        // The threshold is in raw screen pixels on either axis. For example, a touch that starts
        // at (100, 200) and moves to (105, 211) counts as moved, because 11 > 10.
        float eps = 10.0f;
        return abs(event.getRawX() - x) > eps ||
            abs(event.getRawY() - y) > eps;
    }

    private boolean isOverlapping(View view, float[] rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        float right = location[0] + view.getWidth();
        float bottom = location[1] + view.getHeight();
        // The test uses strict comparisons, so a rect that only shares an edge with the view does
        // not overlap.
        return rect[0] < right && rect[2] > left
            && rect[1] < bottom && rect[3] > top;
    }

    //[0]:left, [1]:top, [2]:right, [3]:bottom;
    private float[] computeBallBounds(Context context) {
        // The target area is ballMargin wide and ballPaddingBottom tall near the bottom of the
        // screen, centred at half the width plus the side offset.
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels, screenHeight = dm.heightPixels;
        int height;
        if (isPortrait) {
            height = ballHeight;
        } else {
            height = ballWidth;
        }
        int left = (isPortrait ? 0 : ballPaddingSide);
        int top = isPortrait ? ScreenUtil.getStatusBarHeight(context) : 0;

        // Portrait example: width 1080, height 2340, ballMargin 200, ballPaddingBottom 300,
        // ballHeight 150 and a status bar of 80 give {440, 1970, 640, 2270}.
        float fLeft = (screenWidth / 2.0f - (ballMargin / 2.0f) + left);
        float fTop = (screenHeight - ballPaddingBottom - height + top);
        // Mirroring fLeft around the centre plus left gives a right edge exactly ballMargin to the
        // right of fLeft.
        float fRight = screenWidth - fLeft + left * 2;
        float fBottom = (screenHeight - height + top);
        return new float[] {fLeft, fTop, fRight, fBottom};
    }

    /**
     * These static helpers let package classes that hold the manager reach its private state and
     * methods.
     */
    static void setBallState(FloatBallManager fbm, LayoutInfo s) {
        fbm.ballState = s;
    }

    static boolean isTouchMoved(FloatBallManager fbm, float x, float y, MotionEvent event) {
        return fbm.isTouchMoved(x, y, event);
    }

    static boolean isOverlapping(FloatBallManager fbm, View view, float[] rect) {
        return fbm.isOverlapping(view, rect);
    }

    static float[] computeBallBounds(FloatBallManager fbm, Context c) {
        return fbm.computeBallBounds(c);
    }

    /**
     * ballView must be non-null here. The ball is detached without saving its position, and
     * deleted is set so initBall will not show it again.
     */
    static void destroyBall(FloatBallManager fbm) {
        fbm.ballView.detachFromWindow();
        fbm.ballView = null;
        if (fbm.ballState == null) {
            fbm.ballState = new LayoutInfo(null, false);
        }
        fbm.ballState.deleted = true;
    }
}
