/*
 * Keeps one lazily created process-wide observer that maps each Activity, keyed by its identity
 * hash, to an ActivityHolder carrying a banner controller. getHolder creates and stores a holder
 * on the first request for an activity and arranges for its destroy event to reach the observer,
 * through the androidx Lifecycle for LifecycleOwner activities or through an application-wide
 * callback bridge otherwise. Both destroy paths drop the stored holder, so the map does not keep
 * entries for destroyed activities.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.transsion.gamead.callback.BannerAdImpl;

public class ActivityLifecycleObserver implements LifecycleEventObserver, AdMarker {
    /**
     * Double-checked locking on the class lock; volatile makes sure other threads see a fully
     * constructed instance once it is published.
     */
    private static volatile ActivityLifecycleObserver instance;
    private volatile boolean callbackRegistered;
    private final SparseArray<ActivityHolder> holders = new SparseArray<>(4);

    ActivityLifecycleObserver() {
    }

    static ActivityHolder getHolder(Activity activity) {
        ActivityLifecycleObserver observer = instance;
        if (observer == null) {
            synchronized(ActivityLifecycleObserver.class) {
                observer = instance;
                if (observer == null) {
                    instance = observer = new ActivityLifecycleObserver();
                }
            }
        }

        // Identity hash rather than hashCode, so an Activity that overrides hashCode still gets
        // its own slot, and the key matches the one onStateChanged computes from the same object.
        int actHashCode = System.identityHashCode(activity);
        ActivityHolder holder;
        holder = observer.holders.get(actHashCode);
        if (holder == null) {
            holder = new ActivityHolder();
            boolean needSave;
            LifecycleOwner lifecycleOwner = null;
            if (activity instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner)activity;
                // INITIALIZED is the lowest Lifecycle state apart from DESTROYED, so only an
                // already destroyed activity fails here; it still receives a holder, but an
                // unsaved one rebuilt on every call.
                needSave = lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
            } else {
                needSave = !activity.isFinishing() && !activity.isDestroyed();
                // Activities without a Lifecycle are tracked through application-wide callbacks, registered once.
                if (needSave && !observer.callbackRegistered) {
                    synchronized (observer) {
                        if (!observer.callbackRegistered) {
                            observer.callbackRegistered = true;
                            ((Application)activity.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleCallbacksBridge(observer));
                        }
                    }
                }
            }

            // Only live activities are stored, each with a destroy path set up just above, so a
            // stored holder is removed when its activity ends.
            if (needSave) {
                if (lifecycleOwner != null) {
                    lifecycleOwner.getLifecycle().addObserver(observer);
                }

                observer.holders.put(actHashCode, holder);
            }
        }

        return holder;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Detaching first means this owner sends no further events after its entry is gone.
            source.getLifecycle().removeObserver(this);
            int index = this.holders.indexOfKey(System.identityHashCode(source));
            if (index >= 0) {
                this.holders.removeAt(index);
            }
        }

    }

    /**
     * Same removal as onStateChanged for activities that are not LifecycleOwners; nothing is
     * detached because no observer was added for them.
     */
    public void onActivityStateChanged(Activity activity, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            int index = this.holders.indexOfKey(System.identityHashCode(activity));
            if (index >= 0) {
                this.holders.removeAt(index);
            }
        }

    }

    /**
     * One per tracked activity; controller is volatile so a banner set on one thread is seen by
     * others reading the same holder.
     */
    static class ActivityHolder {
        volatile BannerAdImpl controller;

        ActivityHolder() {
        }
    }
}
