/*
 * Writes debug and error lines under one tag; String.valueOf turns a null message into the text
 * "null".
 */
package app.game.sdk.util;

import android.util.Log;

/** The game layer's log. */
public final class DebugLog {

    private static final String TAG = "GameNative";

    private DebugLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
