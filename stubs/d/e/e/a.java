/*
 * Stand-in for the vendor's Athena analytics SDK entry class (not a public artifact): it logs what
 * it is given under the tag "Athena".
 */
package d.e.e;

import android.content.Context;
import android.util.Log;

public final class a {

    /** A cached value of the SDK's store. */
    public static final class CachedValue {
    }

    private a() {
    }

    public static void init(Context context, String channel, int appId, boolean debug, boolean enabled) {
        Log.i("Athena", "init appId=" + appId + " channel=" + channel);
    }

    public static void setChannel(short type, String channel) {
        Log.i("Athena", "channel " + type + "=" + channel);
    }

    public static void setGlobalParam(String key, String value) {
        Log.i("Athena", "param " + key + "=" + value);
    }

    public static void setCommonParam(String key, String value) {
        setGlobalParam(key, value);
    }

    public static void setPublicParam(String key, String value) {
        setGlobalParam(key, value);
    }

    public static void setSharedParam(String key, String value) {
        setGlobalParam(key, value);
    }

    public static void setBaseParam(String key, String value) {
        setGlobalParam(key, value);
    }
}
