/*
 * Static helpers used by the ad code. They classify the device's current network, send analytics
 * events tagged with the app key, and check whether a launcher shortcut is pinned. They also
 * resolve the default home app's package and read the configured ad unit ids from AdSdk. On older
 * platforms hasShortcut builds its launcher provider authority from getLauncherPackage, falling
 * back to fixed authorities chosen by SDK level.
 */
package com.transsion.gamead;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.common.core.AppContextHolder;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

import java.util.Iterator;

public final class AdUtils {
    /**
     * Checks, in order, Wi-Fi connected or connecting, then Ethernet, then the active network's
     * mobile subtype. So Wi-Fi connecting while LTE is active yields NETWORK_WIFI. No connectivity
     * service, no available active network, or any exception yields NETWORK_UNKNOWN.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkName = NetworkType.NETWORK_UNKNOWN;
        ConnectivityManager systemService = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService == null) {
            return networkName;
        }
        try {
            NetworkInfo networkInfo = systemService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_WIFI;
                }
            }
            NetworkInfo ethernetInfo = systemService.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethernetInfo != null) {
                NetworkInfo.State ethernetState = ethernetInfo.getState();
                if (ethernetState == NetworkInfo.State.CONNECTED || ethernetState == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_ETHERNET;
                }
            }
            NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // Any active network that is not mobile, and not caught by the Wi-Fi or Ethernet
                // checks above, is reported as unknown rather than guessed.
                if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    return NetworkType.NETWORK_UNKNOWN;
                }
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN is grouped with LTE and reported as 4G.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    default:
                        // Falls back to the subtype name for codes not listed. For example, an
                        // unlisted code whose name is "wcdma" matches case-insensitively and
                        // yields 3G, and any other name yields NETWORK_UNKNOWN.
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return NetworkType.NETWORK_3G;
                        }
                        return networkName;
                }
            }
            return networkName;
        } catch (Exception e) {
            e.printStackTrace();
            return networkName;
        }
    }

    /**
     * target and action are always put, even when empty or null. result and value are added only
     * when non-empty, and app_key from GameCoreInitializer is appended before logging.
     */
    public static void reportEvent(String target, String action, String result, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("action", action);
        if (!TextUtils.isEmpty(result)) {
            bundle.putString("result", result);
        }
        if (!TextUtils.isEmpty(value)) {
            bundle.putString("value", value);
        }
        bundle.putString("app_key", GameCoreInitializer.get().appKey);
        GameAnalytics.logEvent(bundle);
    }

    /**
     * On API 25 and above this matches shortcutId against pinned shortcuts and ignores title.
     * Below that it queries the launcher's favorites provider by title and ignores shortcutId.
     */
    public static boolean hasShortcut(String shortcutId, String title) {
        boolean found;
        Context context = AppContextHolder.getmContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Stops at the first pinned shortcut whose id equals shortcutId; an exhausted iterator
            // means none matched.
            Iterator<ShortcutInfo> it = ((ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE)).getPinnedShortcuts().iterator();
            while (true) {
                if (!it.hasNext()) {
                    return false;
                }
                if (shortcutId.equals(it.next().getId())) {
                    return true;
                }
            }
        } else {
            Cursor query = null;
            try {
                String launcherPackage = getLauncherPackage();
                // The resolved home package's provider authority is its name plus ".settings"; the
                // fixed authorities are used only when none resolves.
                if (!TextUtils.isEmpty(launcherPackage)) {
                    launcherPackage += ".settings";
                } else {
                    // Fallback authority by SDK level: below 8 uses the first name, below 19 the
                    // second, otherwise the third.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        launcherPackage = "com.android.launcher.settings";
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        launcherPackage = "com.android.launcher2.settings";
                    } else {
                        launcherPackage = "com.android.launcher3.settings";
                    }
                }
                // Asks only for the title column of favorites rows whose title equals the given
                // title.
                query = context.getContentResolver().query(Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + launcherPackage + "/favorites?notify=true"), new String[]{"title"}, "title=? ", new String[]{title}, null);
                // A null cursor or zero rows both count as not found; one or more matching rows
                // means found.
                if (query == null || query.getCount() <= 0) {
                    found = false;
                } else {
                    found = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                found = false;
            } finally {
                // Closing in finally releases the cursor on both the success and exception paths.
                if (query != null && !query.isClosed()) {
                    query.close();
                }
            }
            return found;
        }
    }

    /**
     * Read from AdSdk on every call, so the value reflects its current configuration.
     */
    public static String getBannerUnitId() {
        return AdSdk.getInstance().bannerUnitId;
    }

    public static String getLauncherPackage() {
        // An ACTION_MAIN intent with CATEGORY_HOME resolves to the home screen app chosen as
        // default.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Returns null when no home activity resolves.
        ResolveInfo resolveActivity = AppContextHolder.getmContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveActivity == null) {
            return null;
        }
        ActivityInfo activityInfo = resolveActivity.activityInfo;
        // Guards a ResolveInfo that resolved to something other than an activity, returning null
        // as for no match.
        if (activityInfo == null) {
            return null;
        }
        return activityInfo.packageName;
    }

    /**
     * Read from AdSdk on every call, like getBannerUnitId.
     */
    public static String getInterstitialUnitId() {
        return AdSdk.getInstance().interstitialUnitId;
    }

    /**
     * Read from AdSdk on every call, like getBannerUnitId.
     */
    public static String getRewardUnitId() {
        return AdSdk.getInstance().rewardUnitId;
    }
}
