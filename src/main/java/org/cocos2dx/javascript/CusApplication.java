/*
 * Runs once per process before any activity, so the static setup it does is in place before
 * AppActivity starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.firebase.FirebaseApp;
import com.transsion.gamead.AdSdk;

import app.common.core.AppContextHolder;

/**
 * The game's Application: fills the context holder, starts Firebase and the ad SDK before the
 * activity's bridge init needs them.
 */
public class CusApplication extends Application {

    /** Whether a banner of the direct AdMob stack is up (set and cleared by the bridge). */
    public static boolean isShowBanner;

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because code such as DataParse and DeviceInfo reads the context through
        // AppContextHolder.
        AppContextHolder.init(this);
        FirebaseApp.initializeApp(this);
        // The flag is set only in debuggable builds, so debug builds pass true to the ad SDK and
        // release builds pass false.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdSdk.init(new AdSdk.Builder(this).setDebug(debuggable));
    }
}
