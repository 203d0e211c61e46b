/*
 * Holds the list of float-ball listeners, created on first add and kept free of duplicates, which
 * DispatchTask walks and prunes. addListener and DispatchTask lock the same instance.
 */
package com.transsion.gamead.adconfig;

import java.util.ArrayList;

public class FloatBallNotifier {

    ArrayList<Listener> listeners;


    /**
     * type decides which events reach the listener and whether it is removed after delivery; see
     * DispatchTask.
     */
    public abstract static class Listener {
        public int type = 1;

        public Listener(int type) {
            this.type = type;
        }

        public abstract void onEvent(Object config);
    }

    static class Holder {
        static final FloatBallNotifier instance = new FloatBallNotifier();
    }

    public static FloatBallNotifier getInstance() {
        return Holder.instance;
    }

    public synchronized void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

}
