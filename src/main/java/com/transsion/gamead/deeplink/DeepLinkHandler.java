/*
 * Turns a URL into an Intent and starts it, returning false instead of throwing when the input is
 * empty or null or when no activity takes the intent. Both entry points go through start, which
 * adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and catches any launch failure.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.gamead.view.activity.H5Activity;

import app.game.sdk.util.DebugLog;

/**
 * Opens the links that H5 pages hand over: http(s) links in H5Activity, any other link (market:,
 * the app's own deep-link scheme, ...) with ACTION_VIEW. Each call answers whether it was handled.
 */
public class DeepLinkHandler {

    /**
     * Called from the page's JS (commonBridge.goByUrl).
     */
    public static boolean goByUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra("key.url", url);
            return start(context, intent);
        }
        // Uri.parse does not validate, so a malformed link fails only at startActivity and ends as
        // false.
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Called for the non-http links a page navigates to.
     */
    public static boolean handleDeepLink(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK throws, so application
        // contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.error("Can not open " + intent.getData() + ": " + e);
            return false;
        }
    }
}
