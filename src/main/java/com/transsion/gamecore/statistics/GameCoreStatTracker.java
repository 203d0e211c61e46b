/*
 * Acts as a TrackerHelper observer: each event copy gets the app key added and then goes to
 * GameAnalytics.
 */
package com.transsion.gamecore.statistics;

import android.os.Bundle;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerHelper;

/** Sends game core's events, with the app key, to the analytics. */
public class GameCoreStatTracker implements TrackerHelper.Observer {

    @Override
    public void onEvent(Bundle event) {
        // The bundle is this observer's own copy, so the added key reaches no other observer.
        event.putString("app_key", GameCoreInitializer.get().appKey);
        GameAnalytics.logEvent(event);
    }
}
