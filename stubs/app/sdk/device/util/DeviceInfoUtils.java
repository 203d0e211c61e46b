/*
 * Stand-in for the OneId SDK's device helpers (not a public artifact), as far as the unused
 * com.transsion.sdk.oneid.data.EnvironInfo needs them.
 */
package app.sdk.device.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    public static String getMcc(Context context) {
        String operator = operator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = operator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String operator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
