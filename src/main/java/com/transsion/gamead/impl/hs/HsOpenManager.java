/*
 * Loads and shows an app-open splash ad through TSplashAd, driven by activity callbacks and the
 * process lifecycle. The activity callbacks keep activity pointing at the latest started or
 * resumed activity, skipping any whose class name starts with com.google. On each ON_START,
 * onStart records startTime and calls showAdIfAvailable. That method shows the ad on the UI thread
 * when one is ready and none is showing, and otherwise falls back to fetchAd, where ready and
 * loading keep loads from overlapping.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.hisavana.mediation.ad.TSplashAd;
import com.hisavana.mediation.ad.TSplashView;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.util.AdLog;

public class HsOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final boolean debug = HsStubAd.debug;

    private TSplashAd splashAd;
    private Activity activity;
    long startTime;
    private boolean ready;

    boolean loading;

    public void fetchAd(Activity home) {
        // A null argument keeps the previously tracked activity.
        if (home != null) {
            this.activity = home;
        }
        if (ready) {
            AdLog.warn("GAD_Open", "No need to fetch another.");
            return;
        }
        // Calls made while loading is true do not start a second load.
        if (!loading) {
            loading = true;
            AdLog.info("GAD_Open", "Load open ad by hs.");
            splashAd.loadAd();
        }
    }

    private static boolean showing;

    public void showAdIfAvailable() {
        AdLog.debug("GAD_Open", "Show ad if available.");
        // Nothing is shown or fetched unless the SDK is set to auto-initialize.
        if (!AdSdk.getInstance().autoInit) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!showing && ready) {
            if (debug) {
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Will show ad.");
            }
            // Posted to the activity's UI thread because a view is created and shown here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLog.debug("GAD_Open", "Request call show open ad by hs.");
                    // A new TSplashView on the application context is made for each show.
                    TSplashView tSplashView = new TSplashView(activity.getApplicationContext());
                    splashAd.showAd(tSplashView);
                }
            });
        } else {
            if (debug) {
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Can not show ad.");
            }
            AdLog.debug("GAD_Open", "Can not show open ad, Try to fetch by hs.");
            // When the ad is not ready or one is already showing, this falls back to fetching,
            // which returns early if an ad is ready.
            fetchAd(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on any destroy, even of an activity other than the tracked one, until the next
        // start or resume sets it again.
        this.activity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activities from com.google packages are never tracked; resuming one clears the field, so
        // showAdIfAvailable returns without showing over it.
        if (!activity.getClass().getName().startsWith("com.google")) {
            this.activity = activity;
        } else {
            this.activity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!activity.getClass().getName().startsWith("com.google")) {
            this.activity = activity;
        } else {
            this.activity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AdLog.debug("GAD_Open", "On start, request show open ad by hs if available.");
        startTime = System.currentTimeMillis();
        showAdIfAvailable();
        if (debug) {
            Log.d("GameAppOpenAd", "onStart()-> ");
        }
    }

}
