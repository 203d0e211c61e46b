/*
 * Base for loaders that retry failed loads and follow network state. A subclass implements
 * reloadAd and reports results through onLoadError or onLoadFailed and onLoadSuccess. A failure
 * schedules a reload 10 seconds later on the main thread handler, at most twice in a row and only
 * while the network state is not -1; otherwise the listener gets onError. A failure while the
 * state is -1 also subscribes a NetStateObserver to the network-state LiveData, and the next
 * success removes it.
 */
package com.transsion.gamead.callback;

import androidx.lifecycle.Observer;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamead.util.AdLog;

public abstract class BaseAdLoader {

    /**
     * Guarded by this object's lock; set when an observer is registered or about to be, and
     * cleared before its removal is posted.
     */
    private volatile Observer<Integer> netObserver;
    /**
     * Failures since the last success; only onLoadSuccess resets it.
     */
    private int retryCount = 0;
    final String adTag;
    boolean loading = false;
    protected AdLoadListener listener;

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            AdLog.debug("GAD_Process", adTag + " ad load failed, try again. " + getClass().getSimpleName() + " try " + retryCount);
            reloadAd();
        }
    };

    public BaseAdLoader(String adTag) {
        this.adTag = adTag;
    }

    /**
     * The field is taken and cleared under the lock, and the local copy lets the posted task
     * remove the right observer after the field is nulled.
     */
    private void removeNetObserver() {

        synchronized (this) {

            final Observer<Integer> observer = netObserver;
            if (observer == null) {
                AdLog.debug("GAD_Process", "Never add net observer.");
                return;
            }
            netObserver = null;
            GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdLog.debug("GAD_Process", "Remove net observer.");
                    NetStateSync.getNetStateLiveData().removeObserver(observer);
                }
            });

        }

    }

    protected abstract void reloadAd();

    public void onLoadError(int errorCode, String msg) {
        // Example: the first two failures while online make retryCount 1 and 2 and schedule
        // reloads; the third makes it 3 and reports onError. While offline, even the first failure
        // reports.
        retryCount++;

        // Under the retryCount and current network state are available do reload ad.
        if (retryCount <= 2 && NetStateSync.getNetState() != -1) {
            AdLog.debug("GAD_Process", adTag + " Ad load failed, try after 10000 try times " + retryCount);
            GameCoreInitializer.get().mainThreadHandler.postDelayed(retryRunnable, 10 * 1000);
        } else {
            if (listener != null) listener.onError(errorCode, msg);
            AdLog.debug("GAD_Process", "Load ad fail too times, stop to load " + adTag);
        }
        loading = false;

        synchronized (this) {
            // Add net work status listener.
            if (NetStateSync.getNetState() == -1) {

                if (netObserver != null) {
                    AdLog.debug("GAD_Process", adTag + " addNetStateObserver()-> ever add observer");
                    return;
                }
                netObserver = new NetStateObserver(this, NetStateSync.getNetState());
                // Observer the change of net work status.
                GameCoreInitializer.get().mainThreadHandler.post(new AddNetObserverTask(this, netObserver));

            }

        }

    }

    /**
     * Logs the source message, then follows the same path as onLoadError.
     */
    public void onLoadFailed(int errorCode, String errorMsg, String message) {

        AdLog.debug("GAD_Process", "Load ad fail, source message = " + message + " error code = " + errorCode + ",error message = " + errorMsg);

        onLoadError(errorCode, errorMsg);


    }

    public void onLoadSuccess() {
        // Stop watching the network state.
        removeNetObserver();

        retryCount = 0;
        loading = false;

        // call the listener if exists.
        if (listener != null) {
            AdLog.debug("GAD_Process", getClass().getSimpleName() + "load call back.");
            listener.onAdLoaded();
        }

    }
}
