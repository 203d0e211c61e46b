/*
 * Looks the value up through PackageManager on every call, with no caching; the class is
 * static-only.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ad SDK's version: the manifest meta-data game_ad_version, or "" when it is missing.
 */
final class SdkVersion {

    private SdkVersion() {
    }

    static String getVersion(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getString returns null both when the key is absent and when it holds a non-string,
            // such as an unquoted number in the manifest; in either case the result is the empty
            // string.
            String version = metaData == null ? null : metaData.getString("game_ad_version");
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
