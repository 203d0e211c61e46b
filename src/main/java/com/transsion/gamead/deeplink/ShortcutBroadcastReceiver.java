package com.transsion.gamead.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.game.core.util.GameLog;

public class ShortcutBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GameLog.info("Shortcut added successfully!");
    }
}
