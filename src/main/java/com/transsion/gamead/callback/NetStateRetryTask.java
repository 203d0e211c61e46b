package com.transsion.gamead.callback;

import android.os.Looper;

import com.transsion.gamead.AdSdk;
import com.transsion.gamecore.netstate.NetStateSync;

/**
 * Runs on the core executor. It re-reads the net state and reloads only if the state differs from
 * the observer's snapshot and is not -1.
 */
class NetStateRetryTask implements Runnable {
    final NetStateObserver observer;

    NetStateRetryTask(NetStateObserver o) {
        observer = o;
    }

    @Override
    public void run() {
        // Network state unchanged
        if (observer.state == NetStateSync.getNetState()) {
            // The loading flag is read again here because a load may have started after the
            // observer queued this task.
            return;
        }
        // The network is OK
        if (NetStateSync.getNetState() != -1) {
            // It is not loading an ad
            if (!observer.source.loading) {
                // Reload if it is in main loop thread
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    observer.source.reloadAd();
                } else {
                    // Post the reload to the main thread
                    AdSdk.getInstance().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.source.reloadAd();
                        }
                    });
                }
            }
        }
    }
}
