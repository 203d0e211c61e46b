/*
 * Tracker that forwards each bundle to Firebase Analytics as a "game_sdk_trigger" event; init must
 * have run first so analytics is set.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import d.e.oneid.core.OneIdManager;

public class FirebaseTracker implements Tracker {

    FirebaseAnalytics analytics;

    @Override public void init(Context context) {
        GameLogger.debug("GAD_Analytics", "Init firebase.");
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override public void track(Bundle bundle) {
        // Copying keeps the added oneId out of the caller's bundle, which GameAnalytics.logEvent
        // has already passed to the Athena tracker.
        Bundle params = new Bundle(bundle);
        // Any failure in the oneId lookup is swallowed, so the event is still logged, just without
        // that parameter.
        if (GameAnalytics.athenaAvailable) {
            try {
                params.putString("oneId", OneIdManager.getInstance().getOneId(3622));
            } catch (Throwable throwable) {

            }
        }
        analytics.logEvent("game_sdk_trigger", params);
    }
}
