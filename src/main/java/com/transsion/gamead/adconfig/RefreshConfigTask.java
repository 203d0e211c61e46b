/*
 * Runs requestConfig with a new ConfigLoader when a network change triggers a refresh.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.common.ConfigLoader;

class RefreshConfigTask implements Runnable {

    RefreshConfigTask(NetStateObserver observer) {
    }

    @Override
    public void run() {
        AdConfigManager.requestConfig(new ConfigLoader());
    }
}
