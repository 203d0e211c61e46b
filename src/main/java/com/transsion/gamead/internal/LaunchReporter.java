/*
 * Immutable holder for one launch measurement; report sends it as an init/launch event, with the
 * launch flag as status and the duration as value, both turned into strings.
 */
package com.transsion.gamead.internal;

import com.transsion.gamead.AdUtils;

/**
 * Reports how long the start took, and whether it was the first launch (0) or a later one (1).
 */
public final class LaunchReporter {

    private final long launchMillis;
    private final int firstLaunch;

    public LaunchReporter(long launchMillis, int firstLaunch) {
        this.launchMillis = launchMillis;
        this.firstLaunch = firstLaunch;
    }

    public void report() {
        AdUtils.reportEvent("init", "launch", String.valueOf(firstLaunch), String.valueOf(launchMillis));
    }
}
