/*
 * Stand-in for TopOn's (AnyThink) ATSDK (the TopOn SDK is not served): SDK start-up with its app id
 * and key, kept and logged; the source type is hard-wired to AdMob, so it is never reached.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static boolean networkLogDebug;
    private static String appId;

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /**
     * Only keeps appId; TopOn's starts its SDK with context and key.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        if (networkLogDebug) Log.d("ATSDK", "init appId=" + appId);
    }
}
