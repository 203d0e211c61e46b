/*
 * Unregisters the given observer from the network-state LiveData, on the main thread through the
 * same handler that ObserveTask uses.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class RemoveObserverTask implements Runnable {
    final Observer observer;

    RemoveObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}
