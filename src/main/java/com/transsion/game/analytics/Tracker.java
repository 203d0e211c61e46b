/*
 * Contract for one analytics backend, which receives each event as a Bundle of key-value fields.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * One analytics backend. init is called once before any track call.
 */
public interface Tracker {

    void init(Context context);

    void track(Bundle bundle);
}
