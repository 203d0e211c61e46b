/*
 * Keeps track of the foreground activity and shows a TopOn splash ad over it when the app's
 * lifecycle reaches ON_START. The activity callbacks keep `currentActivity` up to date, and the
 * generated lifecycle adapter calls `onStart`, which calls `showAd`. `showAd` needs auto-init on,
 * an activity, no ad already showing and a ready ad younger than four hours. If any of these
 * fails, it calls `loadAd` to fetch one instead. `loadAd` and `hasReadyAd` share `splashAd`,
 * `loadedTime` and the `loading` flag.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.anythink.splashad.api.ATSplashAd;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.util.AdLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Target for showing the splash ad. `onActivityStarted` and `onActivityResumed` overwrite it,
     * and `onActivityDestroyed` clears it.
     */
    private Activity currentActivity;
    private ATSplashAd splashAd;
    /**
     * Time in wall-clock milliseconds that `hasReadyAd` subtracts from the current time to judge
     * how old the loaded ad is.
     */
    private long loadedTime;
    /**
     * Static, so it is shared by every manager instance; while true, `showAd` falls through to
     * loading instead of showing.
     */
    private static boolean adShowing = false;

    /**
     * A null activity keeps the previously tracked one, so a call from `showAd` with no activity
     * still works against the last known target.
     */
    public void loadAd(Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }

        if (hasReadyAd()) {
            AdLog.i("GAD_Open", "Have unused ad, no need to fetch another open ad by TopOn.");
            return;
        }

        // While `loading` is set, repeated calls don't start another request on `splashAd`.
        if (!loading) {
            AdLog.d("GAD_Open", "Call load open ad by TopOn.");
            loading = true;
            splashAd.loadAd();
        }
    }

    boolean loading = false;

    /**
     * Checks readiness and age. The ad must be ready and strictly less than 4 * 3600000 =
     * 14,400,000 ms old. For example, an ad loaded 3 h 59 min ago passes, while one loaded exactly
     * 4 h ago fails.
     */
    public boolean hasReadyAd() {
        if (splashAd != null && splashAd.isAdReady()) {
            long now = new Date().getTime();
            long diff = now - loadedTime;
            return diff < (4 * 3600000L);
        }
        return false;
    }

    public void showAd() {
        // With auto-init off, nothing happens at all, not even a load.
        if (!AdSdk.getInstance().autoInit) {
            return;
        }
        if (currentActivity == null) {
            return;
        }

        if (!adShowing && hasReadyAd() && currentActivity != null) {
            AdLog.d("GAD_Open", "Prepare to show open ad.");
            // View creation, `addContentView` and orientation changes must run on the UI thread,
            // and `onStart` is not guaranteed to be on it.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new full-screen `FrameLayout` is added on top of the activity's existing
                    // content to host the splash.
                    FrameLayout content = new FrameLayout(currentActivity);
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    currentActivity.addContentView(content, param);
                    // Locks the activity to the sensor variant of its current orientation; any
                    // value other than landscape or portrait is treated as portrait.
                    int orientation = currentActivity.getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // This value is [Horizontal Screen]
                        currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        // Each branch takes the display's pixel size, so on a 1080x2400 portrait
                        // screen the splash receives width 1080 and height 2400.
                        param.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                        param.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // This value is [Vertical Screen]
                        currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        param.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                        param.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                    } else {
                        // Any other orientation falls back to portrait
                        currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        param.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                        param.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                    }
                    // The measured size goes to the splash SDK as local extras under `key_width`
                    // and `key_height` before `show`.
                    Map<String, Object> settings = new HashMap<String, Object>();
                    settings.put("key_width", param.width);
                    settings.put("key_height", param.height);
                    splashAd.setLocalExtra(settings);
                    AdLog.d("GAD_Open", "Call show open ad by TopOn.");
                    splashAd.show(currentActivity, content);

                }
            });
        } else {
            // When showing isn't possible, this starts a fetch so that a later ON_START can show
            // the ad.
            loadAd(currentActivity);
            AdLog.d("GAD_Open", "Can not show ad, fetch by TopOn.");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities whose class name starts with "com.google" are not used as targets; while one
        // is in front, `currentActivity` is null and `showAd` returns early.
        String name = activity.getClass().getName();
        if (!name.startsWith("com.google")) {
            this.currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        if (!name.startsWith("com.google")) {
            this.currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the target, even one that was not the tracked activity.
        currentActivity = null;
    }

    long lastStartTime;

    /**
     * Invoked through `AppOpenManager_LifecycleAdapter` on the lifecycle's ON_START event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Records the start moment in milliseconds before attempting to show.
        lastStartTime = System.currentTimeMillis();
        showAd();
    }

}
