/*
 * Logs a success message for every broadcast it receives, ignoring the context and the intent.
 */
package com.transsion.gamead.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.game.sdk.util.DebugLog;

public class ShortcutBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("Shortcut added successfully!");
    }
}
