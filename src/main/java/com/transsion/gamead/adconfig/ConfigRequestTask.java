/*
 * Runnable that lets loadConfig run requestConfig on a pool thread, with the caller's
 * ConfigLoader.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.common.ConfigLoader;

class ConfigRequestTask implements Runnable {

    final ConfigLoader listener;

    ConfigRequestTask(ConfigLoader listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdConfigManager.requestConfig(listener);
    }
}
