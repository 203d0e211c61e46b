// Stand-in for the vendor analytics SDK's start-up entry (not served): it logs the settings it is
// given; no analytics service is reached.
package lib.external.setup;

import android.content.Context;
import android.util.Log;

public class SdkSetup {

    private static final String TAG = "SdkSetup";

    public static void setMode(int mode) {
        Log.i(TAG, "setMode " + mode);
    }

    public static void init(Context context, String channel, int appId, boolean debug, boolean enabled) {
        Log.i(TAG, "init channel=" + channel + " appId=" + appId + " debug=" + debug + " enabled=" + enabled);
    }

    public static void setDelay(long delayMillis) {
        Log.i(TAG, "setDelay " + delayMillis);
    }
}
