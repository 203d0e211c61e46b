/*
 * Stand-in for the vendor push SDK's hand-off to its message service (the SDK and its service
 * are not served): each bundle handed over is logged and kept in the order received.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ServiceUtils {

    public static final List<Bundle> received = new ArrayList<>();

    public static void startTargetIntentService(Context context, Bundle bundle) {
        received.add(bundle);
        PushLogUtils.LOG.i("Push service got " + bundle.getString("service_type") + ": " + bundle.getString("message"));
    }
}
