/*
 * Handles page callbacks for the float ball. When the page finishes loading, it sets the
 * initializer's pageLoaded flag and, if the ball lists any activities, posts a show for the last
 * one to the main thread. A change in the red dot count is posted to the main thread and shows or
 * hides the ball's red point.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;

import com.transsion.gamead.view.webview.CommonBridge;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.MainThreadPoster;

import java.util.List;

class WebViewLoadListener implements CommonBridge.PageCallback {
    final FloatBallInitializer manager;

    WebViewLoadListener(FloatBallInitializer initializer) {
        manager = initializer;
    }

    @Override
    public void onPageLoadFinished() {
        AdLog.debug("GAD_Ball", "receiverPageLoadFinish");
        GameSDKUtils.LOG.g("FloatBall receiverPageLoadFinish");
        manager.pageLoaded = true;
        final List<Activity> activities = manager.floatBall.getActivities();
        if (activities != null && !activities.isEmpty()) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    AdLog.debug("GAD_Ball", "try show.");
                    // The index is computed when the runnable runs, so the list must still be
                    // non-empty then.
                    FloatBallInitializer.showOnResume(manager, activities.get(activities.size() - 1));
                }
            });
        }
    }

    @Override
    public void onRedDotsChanged(final int redDotsNumber) {
        GameSDKUtils.LOG.g("FloatBall receiverRedDotsNumber() -> redDotsNumber:" + redDotsNumber);
        // Any positive count shows the point; zero or a negative count hides it, so 3 shows and 0
        // hides.
        final boolean hasRedDots = redDotsNumber > 0;
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, as floatBall may be null by then.
                if (manager.floatBall != null) {
                    manager.floatBall.setRedPoint(hasRedDots);
                }
            }
        });
    }
}
