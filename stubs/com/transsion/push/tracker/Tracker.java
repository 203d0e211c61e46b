/*
 * Stand-in for the vendor push SDK's event tracker (the SDK is not served): init only marks it
 * started and logs.
 */
package com.transsion.push.tracker;

import com.transsion.push.utils.PushLogUtils;

public class Tracker {

    private static final Tracker INSTANCE = new Tracker();
    private boolean started;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!started) {
            started = true;
            PushLogUtils.LOG.i("Tracker started");
        }
    }
}
