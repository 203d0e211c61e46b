/*
 * Reacts to network-state changes: for any state other than -1, it starts a config refresh on the
 * core executor, unless a request is running or one has already succeeded.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer<Integer> {

    @Override
    public void onChanged(Integer state) {
        if (state != -1) {
            if (!AdConfigManager.isRequesting()) {
                GameCoreInitializer.get().executor
                        .execute(new RefreshConfigTask(this));
                return;
            }
        }
    }
}
