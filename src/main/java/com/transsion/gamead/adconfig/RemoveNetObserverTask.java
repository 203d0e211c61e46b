/*
 * Posted to the main thread by removeNetObserver to detach the observer, so network changes stop
 * triggering refreshes.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class RemoveNetObserverTask implements Runnable {

    final Observer observer;

    RemoveNetObserverTask(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        NetStateSync.getNetStateLiveData().removeObserver(observer);
    }
}
