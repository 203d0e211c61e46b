/*
 * Keeps a weak reference to the foreground activity, clears it on pause, and on each eligible
 * resume offers the no-network and upgrade dialogs to that activity. Activities whose class name
 * starts with com.google, and the splash activity when its class is present, leave the reference
 * null. register needs the AdSdk application, and each call adds another set of callbacks.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.transsion.gamead.AdSdk;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    /**
     * Null whenever no eligible activity is resumed; weak so a finished activity can still be
     * collected, and readers must check get() for null.
     */
    public static WeakReference<Activity> currentActivity;
    private static boolean splashAvailable;

    public static void register() {
        // The splash class is looked up by name first. The name check below is then only
        // made when that class is present, because of the short-circuit on splashAvailable.
        try {
            Class.forName("com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity");
            splashAvailable = true;
        } catch (ClassNotFoundException ex) {
            splashAvailable = false;
        }
        AdSdk.getInstance().application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Ignore activity from google
                if (activity.getClass().getName().startsWith("com.google")) {
                    currentActivity = null;
                } else if (splashAvailable && activity.getClass().getName().equals("com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity")) {
                    currentActivity = null;
                } else {
                    currentActivity = new WeakReference<>(activity);
                    // The reference is set before the two dialog calls because both read it to
                    // find their host activity.
                    NoNetDialog.showIfNoNetwork();
                    UpgradeDialog.showUpgradeDialog();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clearing on pause means dialogs opened between a pause and the next resume find
                // no activity.
                currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
