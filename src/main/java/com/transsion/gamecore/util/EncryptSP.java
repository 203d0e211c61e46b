/*
 * Wraps one SharedPreferences file in static helpers. Every getter and setter goes to the instance
 * that init stored, so calling one before init throws NullPointerException.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store: one private SharedPreferences file, set up by init before any read
 * or write.
 */
public final class EncryptSP {

    private static volatile SharedPreferences preferences;

    private EncryptSP() {
    }

    public static void init(Context context) {
        // Using the application context keeps the stored instance from holding an activity;
        // calling init again just replaces the instance.
        preferences = context.getApplicationContext().getSharedPreferences("game_sdk_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
