/*
 * Stores payment strings in the private SharedPreferences file "payMent" through one lazily
 * created shared instance. Reads fall back to "" and writes are committed with apply.
 */
package app.payment.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.core.AppContextHolder;

/**
 * Payment-specific SharedPreferences storage.
 * Stored in the SharedPreferences file "payMent".
 */
public class PaymentPrefs {

    private static volatile PaymentPrefs instance;
    private final SharedPreferences prefs;

    private PaymentPrefs() {
        prefs = AppContextHolder.getmContext().getSharedPreferences("payMent", Context.MODE_PRIVATE);
    }

    public static PaymentPrefs getInstance() {
        if (instance == null) {
            // The lock is taken only while no instance exists. The second null check inside it
            // stops two threads that both passed the first check from each building a copy.
            synchronized (PaymentPrefs.class) {
                if (instance == null) {
                    instance = new PaymentPrefs();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key returns "", the same as a stored empty string.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply changes the in-memory values at once and writes to disk in the background, so an
        // immediate getString already sees the new value.
        editor.apply();
    }
}
