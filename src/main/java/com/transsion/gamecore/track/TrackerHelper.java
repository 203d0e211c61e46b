/*
 * Holds two static registries. getTracker makes and caches one tracker per class, and dispatch,
 * reached from BaseTracker.submit, copies each event to every observer added with addObserver.
 */
package com.transsion.gamecore.track;

import android.os.Bundle;

import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The trackers (one per class) and the observers that each submitted event goes to. */
public final class TrackerHelper {

    /** Receives every event a tracker submits. */
    public interface Observer {
        void onEvent(Bundle event);
    }

    /**
     * Copy-on-write: an observer added during a dispatch is not called for that event, and an
     * observer added twice receives each event twice.
     */
    private static final List<Observer> observers = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, Object> trackers = new HashMap<>();

    private TrackerHelper() {
    }

    public static void addObserver(Observer observer) {
        observers.add(observer);
    }

    /** The one tracker of the class, made on first use. */
    public static synchronized <T> T getTracker(Class<T> type) {
        // The method is synchronized to guard the plain HashMap, so two threads asking for a new
        // class get the same instance.
        Object tracker = trackers.get(type);
        if (tracker == null) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure becomes an
                // IllegalArgumentException naming the class.
                tracker = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            trackers.put(type, tracker);
        }
        return type.cast(tracker);
    }

    static void dispatch(Bundle event) {
        for (Observer observer : observers) {
            // Each observer gets a fresh copy, so one observer's changes never reach the tracker's
            // bundle or another observer.
            observer.onEvent(new Bundle(event));
        }
    }
}
