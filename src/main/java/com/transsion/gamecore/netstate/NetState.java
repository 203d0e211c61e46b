/*
 * Copies two NetworkCapabilities transport constants so that callers compare against one place;
 * the class cannot be instantiated.
 */
package com.transsion.gamecore.netstate;

import android.net.NetworkCapabilities;

/** The transports NetStateSync tells apart (besides -1, lost, and 7, any other). */
public final class NetState {

    public static final int TRANSPORT_WIFI = NetworkCapabilities.TRANSPORT_WIFI;
    public static final int TRANSPORT_CELLULAR = NetworkCapabilities.TRANSPORT_CELLULAR;

    private NetState() {
    }
}
