/*
 * Singleton, created on first use, that keeps a consent status for each ad type and offset in
 * EncryptSP. It notifies one listener when a status is set. getStatus returns 1 when nothing is
 * stored, and setStatus always writes 2.
 */
package com.transsion.gamead.policy.consent;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

public class ConsentStore implements ConsentSource {

    private volatile static ConsentStore instance;

    private ConsentListener listener;

    private ConsentStore() {
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see the fully built
     * instance.
     */
    private static ConsentStore lazyInstance() {
        if (instance == null) {
            synchronized (ConsentStore.class) {
                if (instance == null) {
                    instance = new ConsentStore();
                }
            }
        }
        return instance;
    }

    /**
     * Example: ("banner", 3) gives "banner._.3"; an empty or null type gives "", so all such types
     * share one key.
     */
    private String buildKey(String adType, int offset) {
        if (TextUtils.isEmpty(adType)) {
            return "";
        }
        return adType + "._." + offset;
    }

    /**
     * Declared to return ConsentSource, which has no methods, so callers must cast to ConsentStore
     * to reach getStatus and setStatus.
     */
    public static ConsentSource getInstance() {
        return lazyInstance();
    }

    public int getStatus(String adType, int offset) {
        return EncryptSP.getInt(buildKey(adType, offset), 1);
    }

    public void setStatus(String adType, int offset, String adName) {
        EncryptSP.putInt(buildKey(adType, offset), 2);
        if (listener != null) {
            listener.onConsentChanged(adType, offset, adName);
        }
    }

    public int getListenerState() {
        return listener != null ? 1 : -1;
    }
}
