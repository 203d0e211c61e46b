/*
 * Stand-in for the Athena SDK's internal utilities (not a public artifact), as far as the unused
 * com.transsion.athena.data.AppIdRegistry needs them.
 */
package util;

import android.util.Log;

public final class CommonUtils {

    public static final Logger LOG = new Logger();

    private CommonUtils() {
    }

    /** The app id in a key: its low 32 bits. */
    public static int toAppId(long key) {
        return (int) key;
    }

    public static final class Logger {
        public void warn(String msg) {
            Log.w("Athena", msg);
        }
    }
}
