/*
 * Eagerly created singleton whose only action is an info log naming the configured ad source when
 * it is told that initialization finished.
 */
package com.transsion.gamead.internal;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.util.AdLog;

/**
 * Told when the ad source has finished its start.
 */
public final class AdSourceManager {

    private static final AdSourceManager instance = new AdSourceManager();

    private AdSourceManager() {
    }

    public static AdSourceManager getInstance() {
        return instance;
    }

    public void onInitialized() {
        AdLog.info("GAD_Info", "Ad source " + AdConfigManager.getAdSourceName() + " initialized.");
    }
}
