/*
 * Shows the single shared H5 web view as a full-screen sliding panel in its own window. show
 * inflates a layout for the current orientation, moves the web view into it, adds this view
 * through windowManager and slides the panel in; toggleSubview slides it back out, and hide then
 * removes the web view and the window. The shown flag stops double adds and removes, and the
 * attach listener clears it when the window goes away without hide. updateContext moves the view
 * to another activity by swapping the base of its MutableContextWrapper and taking that context's
 * window manager.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.view.webview.H5WebView;

/**
 * Full-screen window holding the H5 subview. shown tracks whether this view was added through
 * windowManager, and attachedFlag tracks window attachment.
 */
public class FloatBallSubview extends FrameLayout {
    /**
     * Null before the first show, or when the layout lacks the panel id; the slide animations are
     * then skipped.
     */
    private View subview;
    /**
     * hide reads this only after its shown guard, and show assigns it before the window add.
     */
    private FrameLayout contentContainer;
    /**
     * Screen size is read once, at construction, and used as the off-screen starting offset of the
     * slide-in.
     */
    private final int screenHeight;
    private final int screenWidth;
    private WindowManager windowManager;
    private boolean shown;
    private boolean attachedFlag;
    private FloatBallSubviewListener subviewListener;

    public FloatBallSubview(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * For updateContext to retarget the view later, the context passed here must be a
     * MutableContextWrapper.
     */
    public FloatBallSubview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                // attachedFlag lags behind shown: show sets shown before windowManager.addView,
                // while this is set only once the window actually attaches.
                attachedFlag = true;
            }

            public void onViewDetachedFromWindow(View v) {
                // A detach from outside also clears shown, so a later show adds the view again.
                shown = false;
                attachedFlag = false;
            }
        });
    }

    /**
     * Moves the view to another context. Removal from the old window happens only while shown and
     * while the old activity is neither finishing nor destroyed.
     */
    public void updateContext(Context context) {
        Context preContext = getContext();

        if (windowManager != null && shown) {
            // The view's context may be a wrapper, so it is unwrapped to reach the activity; with
            // a non-Activity base, nothing is removed here.
            Context baseContext = FloatBallManager.unwrapContext(preContext);
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                // For a finishing or destroyed activity no removal is made, and shown keeps its
                // value until the detach listener clears it.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    windowManager.removeView(this);
                    shown = false;
                }
            }
        }
        // Only a MutableContextWrapper can be retargeted. Its base is swapped rather than wrapping
        // again, and left alone when unchanged.
        if (preContext instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) preContext;
            Context originContext = contextWrapper.getBaseContext();
            Context newContext = context;
            // For example, passing new MutableContextWrapper(activityB) makes activityB the new
            // base, so wrappers never nest.
            if (context instanceof MutableContextWrapper) {
                MutableContextWrapper wrapper = (MutableContextWrapper) context;
                newContext = wrapper.getBaseContext();
            }
            if (originContext != newContext) {
                contextWrapper.setBaseContext(newContext);
            }
        }
        // Later add and remove calls go through the new context's window manager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isFloating() {
        return shown;
    }

    public boolean isAttachedFlag() {
        return attachedFlag;
    }

    /**
     * Landscape passes minus the view width and portrait the view height. HideAnimatorListener then
     * calls hide.
     */
    static void toggleSubview(final FloatBallSubview view) {
        // Orientation is read at toggle time, so after a rotation the panel leaves along the new
        // axis; in a 1920 by 1080 landscape view it ends at translation x -1920.
        if (view.subview != null) {
            int orientation = view.getContext().getResources().getConfiguration().orientation;
            ViewPropertyAnimatorCompat style = ViewCompat.animate(view.subview);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                style.translationX(-view.getWidth());
            } else {
                style.translationY(view.getHeight());
            }
            // The window stays added through the 400 ms slide, so isFloating is still true until
            // HideAnimatorListener calls hide.
            style.setDuration(400L).setListener(new HideAnimatorListener(view)).start();
        }
    }

    private H5WebView getFloatBallH5WebView() {
        return FloatBallInitializer.getInstance().getWebView();
    }

    /**
     * Does nothing while already shown, or before FloatBallInitializer has created the web view.
     */
    public void show() {
        if (shown) {
            return;
        }
        int layoutResId;
        // Returning before shown is set leaves it false, so a later call can try again once the
        // web view exists.
        WebView webView = getFloatBallH5WebView();
        if (webView == null) {
            return;
        }

        // Set before the window add, so a repeated call returns early.
        shown = true;
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutResId = LayoutIds.subviewLandscape;
        } else {
            layoutResId = LayoutIds.subviewPortrait;
        }
        // Layout depends on orientation. It is inflated with this as parent for layout params but
        // not attached until addView below.
        View subviewContainer = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        contentContainer = subviewContainer.findViewById(AdViewIds.webContainer);

        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }

        // The single shared web view may still sit in an earlier container, and a view that has a
        // parent cannot be added again.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        contentContainer.addView(webView);

        // 设置webview滚动条隐藏
        webView.setVerticalScrollBarEnabled(false);
        // Only landscape makes the web view background transparent, so the layout behind it shows
        // through.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // findViewById returns null when the layout has no panel id, and the animations that
        // follow are then skipped.
        subview = subviewContainer.findViewById(AdViewIds.subviewPanel);

        // Tapping the dismiss area and tapping the close button both run the same hide animation.
        subviewContainer.findViewById(AdViewIds.dismissArea)
                .setOnClickListener(new ExpandClickListener(this));
        View collapseButton = subviewContainer.findViewById(AdViewIds.closeButton);
        collapseButton.setOnClickListener(new CollapseClickListener(this));
        removeAllViews();
        addView(subviewContainer);

        // TYPE_BASE_APPLICATION keeps the window in the activity's own window stack.
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets touches outside the window reach
        // windows behind it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // MATCH_PARENT on both axes sizes the window to the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // RGBA_8888 gives the window an alpha channel, which the transparent landscape background
        // needs to show the activity underneath.
        params.format = PixelFormat.RGBA_8888;
        // Needed because hide leaves this same reused view GONE.
        setVisibility(VISIBLE);
        // addView throws if this view is already in a window; the shown guard and the reset on
        // detach keep show from doing that.
        windowManager.addView(this, params);
        if (subviewListener != null) {
            subviewListener.onShow();
        }

        // The subview starts one screen width to the left or one screen height below. On a
        // 1080-pixel-wide landscape screen, x starts at -1080 and a 400 ms animation returns it to
        // 0.
        if (subview != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                subview.setX(-screenWidth);
            } else {
                subview.setY(screenHeight);
            }
            ViewPropertyAnimatorCompat style = ViewCompat.animate(subview);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                style.translationX(0);
            } else {
                style.translationY(0);
            }
            style.setDuration(400L).start();
        }
    }

    /**
     * Repeated calls return early once shown is false.
     */
    public void hide() {
        if (!shown) {
            return;
        }
        setVisibility(GONE);

        // The listener is cleared before cancel, so the HideAnimatorListener of a running
        // slide-out is not told of the cancellation.
        if (subview != null) {
            ViewPropertyAnimatorCompat style = ViewCompat.animate(subview);
            style.setListener(null).cancel();
        }

        // The web view is taken out so the next show can place it in a fresh container.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }

        // The detach listener also clears shown, but only when detachment actually happens, so
        // shown is cleared here directly as well.
        windowManager.removeView(this);
        shown = false;

        // Removals made by updateContext or from outside do not reach onDismiss; only hide reports
        // one.
        if (subviewListener != null) {
            subviewListener.onDismiss();
        }
    }

    public void setFloatBallSubviewClickListener(
            FloatBallSubviewListener subviewClickListener) {
        subviewListener = subviewClickListener;
    }

    /**
     * Both callbacks run on the thread that calls show or hide, right after the window is added or
     * removed.
     */
    public interface FloatBallSubviewListener {
        void onShow();

        void onDismiss();
    }
}
