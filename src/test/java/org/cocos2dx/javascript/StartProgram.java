/*
 * Launches the program once and only prints the outcome; it asserts nothing, so it passes whether
 * or not the ad SDK becomes ready.
 */
package org.cocos2dx.javascript;

import com.transsion.gamead.AdSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/**
 * The program's start under Robolectric (README "Start the program"): the stand-in server on
 * 127.0.0.1 with the URL setting pointed at it, CusApplication from the manifest, AppActivity
 * launched, then the main looper run until the ad SDK is ready or 20 s of looper time have passed.
 * The app's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @BeforeClass
    public static void serverAndLog() throws Exception {
        // Runs once, before the application and activity of the test are created.
        StandInServer.shared();
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        JsHost.start();
        // The load is asked for before the wait; await then polls AdSdk::isReady.
        JSNativeBridge_GP.loadAd();
        boolean ready = JsHost.await(AdSdk::isReady);
        System.out.println("StartProgram: AppActivity is up; the ad SDK is " + (ready ? "ready (200)" : "not ready"));
        // Resetting the stream stops later tests in the same JVM from printing the app's log.
        ShadowLog.stream = null;
    }
}
