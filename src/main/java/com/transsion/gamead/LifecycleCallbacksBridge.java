/*
 * Adapts Application activity callbacks to an ActivityLifecycleObserver by forwarding
 * onActivityDestroyed as ON_DESTROY; the other callbacks do nothing.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Hands the destroy of an activity that has no Lifecycle to ActivityLifecycleObserver.
 */
class LifecycleCallbacksBridge implements Application.ActivityLifecycleCallbacks {

    private final ActivityLifecycleObserver observer;

    LifecycleCallbacksBridge(ActivityLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Application callbacks fire for every activity in the process, so the observer also
        // receives destroys of activities it does not follow and has to ignore those itself.
        observer.onActivityStateChanged(activity, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
