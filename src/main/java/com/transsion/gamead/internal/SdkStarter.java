/*
 * Static-only no-op starter: start only writes an info log, and the private constructor blocks
 * instances.
 */
package com.transsion.gamead.internal;

import com.transsion.gamead.util.AdLog;

/**
 * Starts the optional SDKs after the ad source; the pure version has none (no push SDK).
 */
public final class SdkStarter {

    private SdkStarter() {
    }

    public static void start() {
        AdLog.info("GAD_Info", "No optional sdk to start in pure version.");
    }
}
