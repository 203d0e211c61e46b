/*
 * Stand-in for the vendor push SDK's notification click handling (the SDK is not served): a
 * click opens the app's launcher activity with the notification's extras.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;

public class NotiClickHelper {

    public static void handleClick(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            PushLogUtils.LOG.i("No launcher activity for the notification click");
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        PushLogUtils.LOG.i("Notification click opened " + launch.getComponent());
    }
}
