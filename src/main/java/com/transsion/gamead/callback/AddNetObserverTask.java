/*
 * Runnable that subscribes the given observer to the network-state LiveData with observeForever;
 * BaseAdLoader posts it to the main thread handler, where LiveData requires observers to be added.
 */
package com.transsion.gamead.callback;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamead.util.AdLog;

class AddNetObserverTask implements Runnable {
    final BaseAdLoader loader;
    final Observer observer;

    AddNetObserverTask(BaseAdLoader loader, Observer observer) {
        this.loader = loader;
        this.observer = observer;
    }

    @Override
    public void run() {
        AdLog.debug("GAD_Process", loader.adTag + " run()-> add net observer");
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}
