/*
 * Registers the given observer on the network-state LiveData; it is posted to the main thread
 * because observeForever must be called there.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class ObserveTask implements Runnable {
    final Observer observer;

    ObserveTask(Observer observer) {
        this.observer = observer;
    }

    @Override public void run() {
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}
