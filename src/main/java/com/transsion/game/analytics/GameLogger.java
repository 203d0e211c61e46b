/*
 * Thin wrapper over android.util.Log that drops every message unless logging is enabled.
 */
package com.transsion.game.analytics;

import android.util.Log;

public class GameLogger {

    /**
     * Checked once when the class loads: setting the "GameAdLog" tag to DEBUG turns logging on
     * without test mode.
     */
    private static boolean enabled = Log.isLoggable("GameAdLog", Log.DEBUG);

    // Can only switch logging on; once enabled it stays enabled.
    public static void enableLogging(boolean enabled) {
        if (!GameLogger.enabled) {
            GameLogger.enabled = enabled;
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
