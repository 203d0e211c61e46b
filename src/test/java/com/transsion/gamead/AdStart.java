/*
 * Puts the ad SDK's static fields back by reflection so one Robolectric run can start the app many
 * times. restart settles first and resets afterwards, so no earlier start's work is left to write
 * the fields after they are reset. start resets and then runs the application's onCreate. await is
 * the polling loop every caller shares: it advances the main looper's clock and gives worker
 * threads real time between rounds.
 */
package com.transsion.gamead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.view.UpgradeDialog;
import com.transsion.gamecore.httprequest.HostEnv;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Test helper: a new start of the app's process. Robolectric gives each test a new Application but
 * keeps the static fields of the app's classes from test to test, so the ad SDK's process state is
 * put back to what a new process has before the host's start (CusApplication.onCreate) runs again.
 */
public final class AdStart {

    private AdStart() {
    }

    /**
     * Waits until the host's start of this test (CusApplication's AdSdk.init) is ready and its
     * config sync has ended, so that none of its work is left running; gives the application.
     */
    public static Application settle() throws Exception {
        StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // A syncing value of 1 counts as a sync still running and any other value counts as ended;
        // readiness and an ended sync must both hold within await's limit.
        if (!await(() -> AdSdk.isReady() && syncing() != 1)) {
            throw new AssertionError("the app's start did not settle");
        }
        return app;
    }

    /** The static state of a new process, then the host's start (CusApplication.onCreate) again. */
    public static Application start() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** After the host's start has settled: the static state of a new process, for a new start. */
    public static Application restart() throws Exception {
        Application app = settle();
        newProcess();
        return app;
    }

    /**
     * Puts back the ad SDK's static state of a new process (the stand-in server stays up). Game
     * core's instance stays, as work of earlier tests may still run on its threads.
     */
    public static void newProcess() throws Exception {
        StandInServer.shared();
        set(AdSdk.class, "instance", null);
        set(AdSdk.class, "state", -1);
        set(AdSdk.class, "initialized", false);
        set(HostEnv.class, "cachedHost", null);
        newConfig();
    }

    /** Puts back the remote config's static state of a new process. */
    public static void newConfig() throws Exception {
        set(AdConfigManager.class, "storedConfig", null);
        set(AdConfigManager.class, "syncing", 0);
        set(AdConfigManager.class, "attempts", 0);
        set(AdConfigManager.class, "outOpen", 1);
        set(AdConfigManager.class, "loadOpen", 1);
        set(AdConfigManager.class, "refreshInterval", 0);
        set(AdConfigManager.class, "adSource", "");
        set(AdConfigManager.class, "versionList", "");
        ((List<?>) get(AdConfigManager.class, "preloadImages")).clear();
        ((List<?>) get(AdConfigManager.class, "preloadVideos")).clear();
        // testChannel is a public field, so it is set directly. The preload lists above are
        // emptied in place, so the same list objects stay in their fields.
        AdConfigManager.testChannel = false;
        // The upgrade info and the shown flag are both cleared so that a new start can offer the
        // dialog again.
        UpgradeDialog.setUpgradeInfo(null, null, false);
        set(UpgradeDialog.class, "upgradeShown", false);
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 20 s of looper time. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 100 ms looper time, about 20 s in all. The 5 ms real sleep in
        // each round lets worker threads run and post their results.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // The condition is checked once more after the loop, so one that turned true in the last
        // round still returns true.
        return condition.getAsBoolean();
    }

    private static int syncing() {
        try {
            return (Integer) get(AdConfigManager.class, "syncing");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a static field of any access level; passing null as the target works only because the
     * field is static.
     */
    public static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // For a primitive field, Field.set unboxes the boxed value it is given, such as -1 or
        // false.
        field.set(null, value);
    }
}
