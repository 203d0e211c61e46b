/*
 * Posted to the main thread by addNetObserver, because LiveData observeForever must be called
 * there.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class ObserveNetTask implements Runnable {

    final Observer observer;

    ObserveNetTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().observeForever(observer);
    }
}
