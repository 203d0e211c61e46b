/*
 * Watches network-state updates for one ad loader and queues a retry task when the network is back
 * and the loader is idle.
 */
package com.transsion.gamead.callback;

import androidx.lifecycle.Observer;

import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer<Integer> {
    final BaseAdLoader source;
    final int state;

    NetStateObserver(BaseAdLoader observerSource, int preState) {
        source = observerSource;
        state = preState;
    }

    @Override
    public void onChanged(Integer state) {
        AdLog.log("GAD_Process", source.adTag + " net state change " + state);
        // Here state is the parameter; the field keeps the state from construction, which the
        // retry task compares against.
        if (state != -1) {
            if (!source.loading) {
                // Re-check the state on the executor before reloading.
                GameCoreInitializer.get().executor.execute( new NetStateRetryTask(this));
            }
        }
    }
}
