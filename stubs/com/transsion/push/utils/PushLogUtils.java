/*
 * Stand-in for the vendor push SDK's log (the SDK is not served): logs under the tag "PushSDK".
 */
package com.transsion.push.utils;

import android.util.Log;

public class PushLogUtils {

    public static final PushLogUtils LOG = new PushLogUtils();

    public void i(String msg) {
        Log.i("PushSDK", String.valueOf(msg));
    }
}
