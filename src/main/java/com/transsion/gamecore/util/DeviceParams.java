/*
 * Reads two device values for requests: the mobile country code from the network operator, and the
 * advertising id cached by DeviceInfo.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.common.core.AppContextHolder;

import lib.game.core.device.DeviceInfo;

public final class DeviceParams {

    private DeviceParams() {
    }

    /**
     * The mobile country code: the first three digits of the operator, which is read from the
     * telephony manager (by default the app context's) when null. "" when it is unknown.
     */
    public static String mcc(Context context, TelephonyManager manager, String operator) {
        // Each argument is a fallback for the one before it. A given operator skips the lookup, a
        // given manager skips getSystemService, and a null context falls back to the app context.
        if (operator == null) {
            if (manager == null) {
                Context ctx = context != null ? context : AppContextHolder.getmContext();
                manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            }
            operator = manager == null ? null : manager.getNetworkOperator();
        }
        // An operator such as "46001" gives "460"; a null operator or one shorter than three
        // characters gives "".
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** The advertising id, "" until it is known. */
    public static String gAId() {
        return DeviceInfo.getGaid();
    }
}
