/*
 * Fills one Bundle through chained setters and, on submit, has TrackerHelper send each observer
 * its own copy.
 */
package com.transsion.gamecore.track;

import android.os.Bundle;

/** One event {target, action, result}, handed to TrackerHelper's observers by submit. */
public class BaseTracker {

    /**
     * Never cleared. TrackerHelper keeps one tracker per class, so a key set for one event stays
     * in later submits unless it is set again.
     */
    private final Bundle event = new Bundle();

    public BaseTracker target(String target) {
        event.putString("target", target);
        return this;
    }

    public BaseTracker action(String action) {
        event.putString("action", action);
        return this;
    }

    public BaseTracker result(String result) {
        event.putString("result", result);
        return this;
    }

    public void submit() {
        TrackerHelper.dispatch(event);
    }
}
