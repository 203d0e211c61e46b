/*
 * Forwards events to Firebase Analytics: init fetches the shared instance early, and send looks it
 * up again through AppContextHolder's context for each event with its Bundle.
 */
package app.ads.events;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.common.core.AppContextHolder;

/** Sends the ad and game events to Firebase Analytics. */
public final class AnalyticsSender {

    private AnalyticsSender() {
    }

    public static void init() {
        FirebaseAnalytics.getInstance(AppContextHolder.getmContext());
    }

    public static void send(String event, Bundle params) {
        FirebaseAnalytics.getInstance(AppContextHolder.getmContext()).logEvent(event, params);
    }
}
