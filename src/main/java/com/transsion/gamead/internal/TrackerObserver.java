/*
 * Writes each tracked event as target/action/result on one debug line; a missing key prints as
 * null.
 */
package com.transsion.gamead.internal;

import android.os.Bundle;

import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.track.TrackerHelper;

/**
 * Logs the game core's tracker events in the ad SDK's log (GameCoreStatTracker sends them on).
 */
public final class TrackerObserver implements TrackerHelper.Observer {

    @Override
    public void onEvent(Bundle event) {
        AdLog.debug("GAD_Track", event.getString("target") + "/" + event.getString("action") + "/" + event.getString("result"));
    }
}
