/*
 * Tracker backed by the Athena classes. init reads the "game_channel" and "game_ad_version" values
 * from the manifest meta-data and generates a random session id. It then passes these, together
 * with the id 3622, into the a and OneIdManager setup calls. track sends each bundle as a
 * "game_sdk_trigger" event under that same id. init must run before track.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import d.e.e.a;
import d.e.oneid.core.OneIdManager;
import d.e.track.TrackEvent;

import java.util.UUID;

public class AthenaTracker implements Tracker {

    @Override public void init(Context context) {
        // If the package lookup fails the channel falls back to ""; a missing key or meta-data
        // leaves it null.
        String game_channel;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            game_channel = bundle == null ? null : bundle.getString("game_channel");
        } catch (PackageManager.NameNotFoundException e) {
            game_channel = "";
            e.printStackTrace();
        }

        // A new UUID on every init, so each process start gets its own session value.
        String session_info = UUID.randomUUID().toString();
        GameLogger.debug("GAD_Analytics", "Init athena." + "Session info = " + session_info);
        // 3622 must stay identical here, in OneIdManager.init, in track and in FirebaseTracker's
        // oneId lookup, or their data would no longer line up.
        a.init(context, game_channel, 3622, false, true);
        OneIdManager.init(context, 3622);
        a.setChannel((short) 0, game_channel);
        // Second meta-data lookup with a different fallback: a failed package lookup yields
        // "unknown", while a missing key or meta-data still yields null.
        String game_ad_version;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            game_ad_version = bundle == null ? null : bundle.getString("game_ad_version");
        } catch (PackageManager.NameNotFoundException e) {
            game_ad_version = "unknown";
            e.printStackTrace();
        }
        // Both values are passed to each of the five parameter setters under the same keys.
        a.setGlobalParam("ad_sdk_version", game_ad_version);
        a.setGlobalParam("ad_session_info", session_info);
        a.setCommonParam("ad_sdk_version", game_ad_version);
        a.setPublicParam("ad_sdk_version", game_ad_version);
        a.setSharedParam("ad_sdk_version", game_ad_version);
        a.setBaseParam("ad_sdk_version", game_ad_version);
        a.setCommonParam("ad_session_info", session_info);
        a.setPublicParam("ad_session_info", session_info);
        a.setSharedParam("ad_session_info", session_info);
        a.setBaseParam("ad_session_info", session_info);
    }

    @Override public void track(Bundle bundle) {
        // A fresh event object is built for every call, and the bundle's entries become its
        // parameters.
        TrackEvent event = new TrackEvent("game_sdk_trigger", 3622);
        event.addParams(bundle, null).submit();
    }
}
