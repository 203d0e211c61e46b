/*
 * Wraps android.util.Log for the ad SDK. Verbose and debug lines go out only while the static flag
 * that setDebug writes is true, while info, warn and error always log. log and d forward to debug,
 * and i, w and e forward to info, warn and error.
 */
package com.transsion.gamead.util;

import android.util.Log;

/** The ad SDK's log; verbose and debug lines only while debug is on (AdSdk sets it). */
public final class AdLog {

    /**
     * Static and shared by every caller; false until setDebug(true), so debug output is off by
     * default.
     */
    private static boolean debug;

    private AdLog() {
    }

    public static void setDebug(boolean debug) {
        AdLog.debug = debug;
    }

    public static void verbose(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null" instead of reaching Log as
        // null.
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
