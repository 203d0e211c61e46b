/*
 * Hosts the Cocos2d-x engine, sets up the JS bridge once the engine activity exists, and turns
 * AppOpenEvents from EventBus into AppOpenManager calls on the main thread. It also unregisters
 * from the default EventBus when it is destroyed.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.eric.subgputils.AdManager;
import com.eric.subgputils.ad.AppOpenManager;
import com.eric.subgputils.event.AppOpenEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The game's activity: the engine's host, and the bridge's activity.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the bridge gets an activity the engine has already set up.
        JSNativeBridge_GP.init(this);
    }

    /** The bridge's app-open requests: 3 loads the app-open ad, 4 shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOpenEvent(AppOpenEvent event) {
        AppOpenManager appOpenManager = AdManager.getInstance().getAppOpenManager();
        // Types other than 3 and 4 are ignored; the manager is fetched per event from AdManager's
        // single instance.
        if (event.getType() == 3) {
            appOpenManager.loadAd();
        } else if (event.getType() == 4) {
            appOpenManager.showAdIfAvailable();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
