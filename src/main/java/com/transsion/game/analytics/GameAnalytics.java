/*
 * Entry point that sets up analytics once and then fans events out to the available backends. init
 * builds the single instance, and the constructor turns on logging in test mode. It then probes
 * the classpath for Athena (only when AnalyticsSettings.athenaEnabled) and for Firebase, creating
 * and initialising a tracker for each one found. Finally it loads the app key from the bundled
 * config on a background thread. logEvent works only through the static tracker fields, so calls
 * made before init, or with neither library present, do nothing.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalytics {

    /**
     * volatile together with the synchronized init guards creation so that at most one instance is
     * ever built.
     */
    private static volatile GameAnalytics instance;

    /**
     * Set only by the constructor and read by logEvent; each stays null when its library is
     * missing or, for Athena, disabled.
     */
    static Tracker athenaTracker;
    static Tracker firebaseTracker;

    /**
     * Also read by FirebaseTracker to decide whether to attach a oneId.
     */
    static boolean athenaAvailable;
    static boolean firebaseAvailable;

    Context context;
    String sessionId;
    /**
     * Written later by the background config task; it is null until that task ends, then holds
     * either the configured key or "NA".
     */
    public String appKey;

    private GameAnalytics(final Builder builder) {
        GameLogger.enableLogging(builder.testMode);
        GameLogger.debug("GAD_Analytics", "Init game analytics. The package name = " + builder.context.getPackageName());
        this.context = builder.context;
        this.sessionId = UUID.randomUUID().toString();

        // When Athena is disabled, athenaAvailable stays false, so FirebaseTracker also skips the
        // oneId lookup.
        if (AnalyticsSettings.athenaEnabled) {
            // Athena is optional; only use it when its entry class is on the classpath.
            try {
                Class.forName("d.e.e.a");
                athenaAvailable = true;
                GameLogger.debug("GAD_Analytics", "Athena dependencies lib exist.");
            } catch (Throwable throwable) {
                GameLogger.debug("GAD_Analytics", "Athena dependencies lib not exist.");
            }

            if (athenaAvailable) {
                athenaTracker = new AthenaTracker();
                athenaTracker.init(builder.context);
            }
        } else {
            GameLogger.debug("GAD_Analytics", "Disable init athena.");
        }

        // The Firebase probe runs whatever AnalyticsSettings says.
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            firebaseAvailable = true;
            GameLogger.debug("GAD_Analytics", "Firebase dependencies lib exist.");
        } catch (Throwable throwable) {
            GameLogger.debug("GAD_Analytics", "Firebase dependencies lib not exist.");
        }

        if (firebaseAvailable) {
            firebaseTracker = new FirebaseTracker();
            firebaseTracker.init(builder.context);
        }

        // Read the app key from the bundled config off the main thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                JSONObject config;
                try {
                    inputStream = context.getAssets().open("game_sdk_config.json");
                    // The whole asset is read into a buffer sized by available() and decoded as
                    // one string.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);

                    String configJson = new String(buffer);
                    config = new JSONObject(configJson);
                    // testMode selects the "test" object and otherwise "online"; a missing object
                    // or "appkey" throws JSONException, which the catch below handles.
                    if (builder.testMode) {
                        GameLogger.error("GAD_Analytics", "Config track in test env. Please remember to switch to release when going online!");
                        config = config.getJSONObject("test");
                        appKey = config.getString("appkey");
                    } else {
                        GameLogger.warn("GAD_Analytics", "Config track in online env.");
                        config = config.getJSONObject("online");
                        appKey = config.getString("appkey");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    GameLogger.error("GAD_Analytics", "Can not find game_sdk_config.json in assets.");
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Covers both the failure path (key still null) and an empty key in the file:
                // either way the key becomes "NA", e.g. "appkey": "" ends as "NA".
                if (TextUtils.isEmpty(appKey)) {
                    GameLogger.error("GAD_Analytics", "Can not get app key! Please check had game_sdk_config.json in assets dir.");
                    appKey = "NA";
                }
            }
        });
    }

    /**
     * A second call only logs an error; the first instance and its builder settings stay in force.
     */
    public synchronized static void init(Builder builder) {
        if (instance == null) {
            instance = new GameAnalytics(builder);
        } else {
            GameLogger.error("GAD_Analytics", "You should not call init twice.");
        }
    }

    /**
     * Athena receives the bundle first and then Firebase, and both get the same Bundle object.
     */
    public static void logEvent(Bundle bundle) {
        if (athenaTracker != null) {
            athenaTracker.track(bundle);
        }

        if (firebaseTracker != null) {
            firebaseTracker.track(bundle);
        }
    }

    /**
     * testMode defaults to false, which selects the "online" config and does not force logging on.
     */
    public static class Builder {
        private final Context context;
        private boolean testMode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTestMode(boolean testOrRelease) {
            this.testMode = testOrRelease;
            return this;
        }
    }
}
