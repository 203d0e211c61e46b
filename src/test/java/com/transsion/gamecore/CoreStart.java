/*
 * Gives each test a game core started as in a new process, although Robolectric keeps static
 * fields across the tests of a process. start() compares GameCoreInitializer's stored application
 * with the current one. On a change, newProcess clears the helpers' static state and rebinds the
 * app context and the NetStateSync network listener, then AdStart.start runs the start again. The
 * other methods help tests observe the result: netStateCallback finds the registered listener,
 * await spins the main looper until a condition holds, and log gathers a tag's lines. The
 * reflection helpers reach private statics.
 */
package com.transsion.gamecore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.common.core.AppContextHolder;

import com.transsion.gamead.AdStart;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.apihelper.SignUploadHelper;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.netstate.NetStateSync;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/**
 * Test helper for the app's start of game core (CusApplication, AdSdk.init, GameCoreInitializer
 * .init) and its background work. Each test class runs in a process of its own; start() gives
 * a later test of a class the start of a new process, as Robolectric keeps the static fields.
 */
public final class CoreStart {

    private CoreStart() {
    }

    /** The stand-in server, up before the app's start (call it from @BeforeClass). */
    public static StandInServer server() throws Exception {
        return StandInServer.shared();
    }

    /** The application, with game core started for it as in a new process (through CusApplication). */
    public static Application start() throws Exception {
        // The server is brought up first, so that anything the start sends can reach it.
        server();
        Application app = RuntimeEnvironment.getApplication();
        GameCoreInitializer core = (GameCoreInitializer) get(GameCoreInitializer.class, "instance");
        // A null instance is the first start of the process; a different application means a later
        // test, whose start must be redone.
        if (core == null || core.application != app) {
            newProcess(app);
            AdStart.start();
        }
        return app;
    }

    private static void newProcess(Application app) throws Exception {
        // NetStateSync is made once. A value it posted just before an earlier test's main looper
        // was cleared stays pending and holds back every later post: deliver it (to that start).
        NetStateSync.init();
        LiveData<Integer> live = NetStateSync.getNetStateLiveData();
        // LiveData keeps NOT_SET in mPendingData when no post waits; any other value means a
        // postValue whose runnable never ran, so it is run here directly.
        if (field(LiveData.class, "mPendingData").get(live) != field(LiveData.class, "NOT_SET").get(null)) {
            ((Runnable) field(LiveData.class, "mPostValueRunnable").get(live)).run();
        }
        set(GameCoreInitializer.class, "instance", null);
        set(HostEnv.class, "cachedHost", null);
        set(SignUploadHelper.class, "uploadState", 0);
        set(SignUploadHelper.class, "retryCount", 0);
        set(SignUploadHelper.class, "uploadSign", null);
        set(SignUploadHelper.class, "netStateObserver", null);
        set(ChannelHelper.class, "channel", null);
        // Its network listener went with an earlier test's system services.
        AppContextHolder.init(app);
        // The NetStateSync instance sits in the static field instance of its nested Singleton
        // class, found by its binary name.
        Object sync = get(Class.forName(NetStateSync.class.getName() + "$Singleton"), "instance");
        // Registers only when the current connectivity manager holds no callbacks, so the listener
        // is never added twice.
        if (shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty()) {
            call(NetStateSync.class.getDeclaredMethod("registerNetworkListener"), sync);
        }
        // refresh is static, hence the null target; it is passed the instance and the app.
        call(NetStateSync.class.getDeclaredMethod("refresh", NetStateSync.class, Context.class), null, sync, app);
    }

    /** The network listener that NetStateSync registered. */
    public static ConnectivityManager.NetworkCallback netStateCallback(ConnectivityManager manager) {
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            // startsWith also matches nested and anonymous classes of NetStateSync, whose names
            // add a $ suffix.
            if (callback.getClass().getName().startsWith(NetStateSync.class.getName())) {
                return callback;
            }
        }
        throw new AssertionError("no NetStateSync listener");
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, unlike run's looper clock; each pass idles the looper, then
        // sleeps 20 ms so background threads can finish.
        long end = System.currentTimeMillis() + 30_000;
        // The condition is tested before any idle, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Everything logged under the tag, one line each. */
    public static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) throws Exception {
        // Reads a static field, hence the null target.
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static void call(Method method, Object target, Object... args) throws Exception {
        method.setAccessible(true);
        // An exception thrown by the method comes back wrapped in InvocationTargetException.
        method.invoke(target, args);
    }
}
