/*
 * Delivers one float-ball event to the notifier's listeners on the thread that runs the task.
 * Event 100 carries the cached config and event 200 the fetched one. Listeners are selected by
 * type, and the one-shot listeners are removed afterwards under the notifier's lock.
 */
package com.transsion.gamead.adconfig;

import java.util.ArrayList;

class DispatchTask implements Runnable {

    final int event;
    final Object payload;
    final FloatBallNotifier notifier;

    DispatchTask(FloatBallNotifier notifier, int event, Object payload) {
        this.notifier = notifier;
        this.event = event;
        this.payload = payload;
    }

    @Override
    public void run() {
        // listeners stays null until the first addListener call; until then nothing is delivered.
        if (notifier.listeners != null) {
            ArrayList<FloatBallNotifier.Listener> callbacks = new ArrayList<>();
            // A copy taken under addListener's lock, so that an add on another thread or from
            // onEvent does not change the list while it is walked.
            ArrayList<FloatBallNotifier.Listener> current;
            synchronized (notifier) {
                current = new ArrayList<>(notifier.listeners);
            }
            for (FloatBallNotifier.Listener listener : current) {
                // For event 100, type 1 listeners receive the event once and are then removed,
                // while type 5 listeners receive it and stay registered.
                if (event == 100) {
                    if (listener.type == 1) {
                        listener.onEvent(payload);
                        callbacks.add(listener);
                    } else if (listener.type == 5) {
                        listener.onEvent(payload);
                    }
                } else if (listener.type == 4
                        || listener.type == 5) {
                    // Any code other than 100 is handled like 200: type 4 and type 5 listeners are
                    // called and then both removed, so a type 5 listener gets no later event
                    // unless it is added again.
                    listener.onEvent(payload);
                    callbacks.add(listener);
                }
            }
            if (!callbacks.isEmpty()) {
                synchronized (notifier) {
                    notifier.listeners.removeAll(callbacks);
                }
            }
        }
    }
}
