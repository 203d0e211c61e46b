/*
 * Exposes one shared Logger under the tag "GameCore", whose Config holds the switch for debug
 * output. log, g and n forward to debug, i forwards to info, and w forwards to warn.
 */
package com.transsion.gamecore.util;

import android.util.Log;

/** Game core's log: {@link #LOG}; its debug lines only while the switch is on. */
public final class GameSDKUtils {

    public static final Logger LOG = new Logger();

    private GameSDKUtils() {
    }

    public static final class Logger {

        private static final String TAG = "GameCore";

        /**
         * Each Logger has its own Config; callers turn debug output on through
         * LOG.getConfig().setLogSwitch(true).
         */
        private final Config config = new Config();

        public Config getConfig() {
            return config;
        }

        public void log(String msg) {
            debug(msg);
        }

        public void g(String msg) {
            debug(msg);
        }

        public void n(String msg) {
            debug(msg);
        }

        public void debug(String msg) {
            // Only debug reads the switch; info and warn always log, and String.valueOf makes a
            // null message print as "null".
            if (config.logSwitch) Log.d(TAG, String.valueOf(msg));
        }

        public void i(String msg) {
            info(msg);
        }

        public void info(String msg) {
            Log.i(TAG, String.valueOf(msg));
        }

        public void w(String msg) {
            warn(msg);
        }

        public void warn(String msg) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static final class Config {

        /**
         * False by default, so debug lines stay off until it is set.
         */
        private boolean logSwitch;

        public void setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
        }
    }
}
