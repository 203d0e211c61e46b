/*
 * Static helpers for this package's Robolectric tests. start clears
 * Cocos2dxJavascriptJavaBridge.evaluated, a static record shared by every test, and then launches
 * AppActivity through setup. run advances Robolectric's main looper. awaitJs polls the record and
 * runs the looper between polls, so scripts posted to the main thread get the chance to be
 * evaluated.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.transsion.gamead.AdStart;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as the host does and reads what the bridge hands the JS engine. */
final class JsHost {

    private JsHost() {
    }

    /** Robolectric has created CusApplication from the manifest; this launches AppActivity. */
    static ActivityController<AppActivity> start() {
        // Clearing first stops scripts from an earlier test in the same JVM from answering
        // awaitJs.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Runs the main looper (and its clock) by the given time. */
    static void run(long millis) {
        // idleFor moves the looper clock forward by millis and runs every task due by then, so
        // run(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first script given to evalString that starts with prefix, waiting up to 20 s of looper time. */
    static String awaitJs(String prefix) throws InterruptedException {
        // 200 rounds of 100 ms give the 20 s bound; after the last round null comes back, so a
        // caller's assertEquals fails instead of hanging.
        for (int i = 0; i < 200; i++) {
            // The list is read under its own lock, so a writer that takes the same lock cannot
            // change it during the scan.
            synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
                for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
                    if (js.startsWith(prefix)) {
                        return js;
                    }
                }
            }
            run(100);
            Thread.sleep(5);
        }
        return null;
    }

    /** Runs the looper until the condition holds (up to 20 s of looper time). */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Any bound comes from AdStart.await; this method adds none.
        return AdStart.await(condition);
    }
}
