/*
 * Stand-in for the vendor's Athena analytics helper (not a public artifact). It keeps and logs
 * what it is given; the user id is the one the stand-in OneId service gives this device.
 */
package vendor.sdk.analytics;

import android.content.Context;
import android.util.Log;
import d.e.oneid.core.OneIdManager;

public final class AthenaHelper {

    private AthenaHelper() {
    }

    public static String getUid(Context context) {
        return OneIdManager.getInstance().getOneId(0);
    }

    public static void reportChannel(short type, String channel) {
        Log.i("AthenaHelper", "channel " + type + " = " + channel);
    }

    public static void setSdkVersion(String version) {
        Log.i("AthenaHelper", "sdk version " + version);
    }
}
