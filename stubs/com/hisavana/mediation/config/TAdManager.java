/*
 * Stand-in for Hisavana's TAdManager: SDK start-up with its app id, test-device and debug flags
 * (kept and logged; the source type is hard-wired to AdMob, so it is never reached).
 */
package com.hisavana.mediation.config;

import android.content.Context;
import android.util.Log;

public class TAdManager {

    private static AdConfig config;

    private TAdManager() {
    }

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
        Log.i("TAdManager", "init appId=" + adConfig.appId + " testDevice=" + adConfig.testDevice + " debug=" + adConfig.debug);
    }

    public static class AdConfig {

        final String appId;
        final boolean testDevice;
        final boolean debug;

        AdConfig(String appId, boolean testDevice, boolean debug) {
            this.appId = appId;
            this.testDevice = testDevice;
            this.debug = debug;
        }
    }

    public static class AdConfigBuilder {

        private String appId;
        private boolean testDevice;
        private boolean debug;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId, testDevice, debug);
        }
    }
}
