/*
 * Shared load, retry and show logic for interstitial ads; a subclass supplies startLoad,
 * requestLoad, isLoaded, onLoadFailed, doShow and doRelease. load clears retry state, lets the
 * subclass prepare in startLoad, registers a connectivity receiver once on the application
 * context, then calls requestLoad. The subclass reports each failed request through
 * handleLoadFailure, which retries up to three times, 15 seconds apart, on the main-thread
 * handler. When the receiver sees the device reach Wi-Fi or mobile data, retryOnNetwork cancels
 * pending work and switches to a network mode of at most two retries, 10 seconds apart. release
 * unregisters the receiver, cancels posted tasks and drops the context.
 */
package com.transsion.gamead.callback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.control.AdSwitch;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AdStatsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractInterstitialAd implements InterstitialAdImpl {
    /**
     * Bound to the main looper, so every retry runs on the main thread; resetState and
     * retryOnNetwork clear all of its pending tasks at once.
     */
    protected final Handler handler;
    protected final AdStatsTracker adHelper;
    protected Context context;
    /**
     * Timed retries used after ordinary load failures; handleLoadFailure reports the failure once
     * this reaches 3.
     */
    protected int retryCount;
    /**
     * Retries started by a network change; retryOnNetworkFailure stops scheduling once this
     * reaches 2.
     */
    protected int networkRetryCount;
    /**
     * While true, failures take the network retry path instead of the timed one; retryOnNetwork
     * sets it and resetState clears it.
     */
    protected boolean waitingForNetwork = false;
    /**
     * load refuses to start while this is true; this class only ever clears it, in release.
     */
    protected boolean loading = false;
    /**
     * retryOnNetwork ignores the ad while this is true; this class only ever sets it to true, so
     * any change to false has to come from outside this class.
     */
    protected boolean released = true;
    /**
     * True while a timed retry is scheduled; a network change turns it into callbackPending so the
     * caller still hears of the final failure.
     */
    private boolean retryPending = false;
    /**
     * Decides whether running out of network retries calls onLoadFailed for the listener.
     */
    private boolean callbackPending = false;
    /**
     * Created and registered by the first load that starts a request; release nulls it after
     * unregistering, so a later load registers a fresh one.
     */
    private NetworkChangeReceiver receiver;

    {
        retryCount = 0;
        networkRetryCount = 0;
        handler = new Handler(Looper.getMainLooper());
        // Stats tracker for the interstitial unit id, read once when the instance is built.
        adHelper = new AdStatsTracker(AdUtils.getInterstitialUnitId());
    }


    /**
     * 监听网络变化接口
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Each of these three holds the second at which its network type was last recorded, as a
         * yyyyMMddhhmmss number; a broadcast in the same second as any of them is dropped, so
         * repeats within one second are handled once.
         */
        private long lastWifiTime = 0;
        private long lastMobileTime = 0;
        private long lastOfflineTime = 0;
        /**
         * -3 means nothing seen yet; afterwards it is 0 for Wi-Fi, 1 for mobile or -1 for offline,
         * and only a change of type has any effect.
         */
        private int lastNetworkType = -3;
        /**
         * Created on the first connectivity broadcast and reused afterwards.
         */
        private SimpleDateFormat dateFormat;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION is handled; the two Wi-Fi actions in the filter reach this
            // method and are ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (null == dateFormat) {
                    dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                }
                // The formatted digits are parsed into one long, so equal values mean the same
                // second.
                long currentTimeLong = Long.valueOf(dateFormat.format(new Date()));

                if (currentTimeLong == lastWifiTime
                        || currentTimeLong == lastMobileTime
                        || currentTimeLong == lastOfflineTime) {
                    return;
                }

                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                int netType = -3;
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A connected Wi-Fi network gives 0 and connected mobile data gives 1; no active
                // network, a disconnected one or any other transport gives -1.
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        netType = 0;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netType = 1;
                    } else {
                        netType = -1;
                    }
                } else {
                    netType = -1;
                }
                // Moving to Wi-Fi or mobile from any other state, e.g. -1 to 0, records the time
                // and starts network retries; the same type again, e.g. 0 to 0, does nothing, and
                // going offline only records the time and type.
                if (netType == 0 && lastNetworkType != 0) {
                    lastWifiTime = currentTimeLong;
                    lastNetworkType = netType;
                    AbstractInterstitialAd.retryOnNetwork(AbstractInterstitialAd.this);
                } else if (netType == 1 && lastNetworkType != 1) {
                    lastMobileTime = currentTimeLong;
                    lastNetworkType = netType;
                    AbstractInterstitialAd.retryOnNetwork(AbstractInterstitialAd.this);
                } else if (netType == -1 && lastNetworkType != -1) {
                    lastOfflineTime = currentTimeLong;
                    lastNetworkType = netType;
                }
            }
        }
    }

    /**
     * 网络发生变化时，对当前幵启广告拉取重新拉取
     *
     * @param ad 拉取插屏
     */
    static void retryOnNetwork(AbstractInterstitialAd ad) {

        // A released ad is left alone.
        if (ad.released) return;

        // if the ad enabled.
        if (!AdSwitch.getInstance().isEnabled()) return;


        // Cancel any scheduled timed retry and restart both counters, so the network path starts
        // from zero.
        ad.handler.removeCallbacksAndMessages(null);
        ad.retryCount = 0;
        ad.networkRetryCount = 0;
        ad.waitingForNetwork = true;
        ad.callbackPending = false;
        // A timed retry was waiting, so its eventual failure must still reach the listener; the
        // flag moves to callbackPending.
        if (ad.retryPending) {
            ad.retryPending = false;
            ad.callbackPending = true;
        }
        // With a null listener and networkRetryCount just reset to 0, this only schedules the
        // first network retry.
        ad.retryOnNetworkFailure(-1, "", null);
    }

    /**
     * With fewer than two network retries it posts requestLoad 10 seconds later; at two it stops,
     * reporting onLoadFailed only if callbackPending is set and a listener is given. Example:
     * network returns (0 to 1, retry), that load fails (1 to 2, retry), it fails again (2, stop).
     */
    private void retryOnNetworkFailure(int errorCode, String errorMessage, AdLoadListener listener) {
        if (networkRetryCount >= 2) {
            AdLog.debug("GAD_Interstitial", "Up to max retry time while network is connect.");
            if (callbackPending && listener != null) {
                onLoadFailed(errorCode, errorMessage, listener);
            }
        } else {
            networkRetryCount++;
            AdLog.debug("GAD_Interstitial", "Will retry to load interstitial due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped if an ad finished loading in the meantime.
                    if (!isLoaded()) {
                        AdLog.debug("GAD_Interstitial", "Call to retry load interstitial.");
                        requestLoad();
                    }
                }
            }, 10 * 1000);
        }
    }


    /**
     * Returns the retry state to its start: all handler tasks, both counters and network mode are
     * cleared, while retryPending and callbackPending keep their values.
     */
    protected void resetState() {
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        waitingForNetwork = false;
    }

    /**
     * Subclasses call this when a request fails. In network mode it defers to the network retry;
     * otherwise the listener gets onLoadFailed only on the fourth failure in a row, since
     * retryCount 0, 1 and 2 each schedule a retry and 3 reports.
     */
    protected void handleLoadFailure(int errorCode, String msg, AdLoadListener listener) {

        if (waitingForNetwork) {
            retryOnNetworkFailure(errorCode, msg, listener);
            return;
        }

        if (retryCount >= 3) {
            onLoadFailed(errorCode, msg, listener);
            retryPending = false;
            return;
        }

        retryPending = true;
        retryCount++;
        AdLog.debug("GAD_Interstitial", "Will retry to load  interstitial in next time = 15000,current retry time = " + retryCount);
        // InterstitialRetryTask calls requestLoad again unless an ad has loaded by then.
        handler.postDelayed(new InterstitialRetryTask(this), 15000L);
    }


    @Override
    public void show(Activity activity, AdEventListener listener) {
        // A null or finishing activity is rejected with -30 before the loaded check.
        if (activity == null || activity.isFinishing()) {
            AdLog.error("GAD_Interstitial", "Activity is null or activity is finish.");
            if (listener != null) listener.onAdFailed(-30, "Param must be not null.");
            return;
        }
        // The show is counted in the stats tracker before the subclass displays the ad.
        if (isLoaded()) {
            adHelper.getTracker().onShow();
            doShow(activity, listener);
        } else {
            AdLog.error("GAD_Interstitial", "Interstitial ad is not ready,please call load first.");
            if (listener != null)
                listener.onAdFailed(-3, "Interstitial ad is not ready, you should call load first or wait to loaded.");
        }
    }


    @Override
    public void load(Context context, final AdLoadListener listener) {
        // A second load while one is running gets -50 at once and restarts nothing.
        if (loading) {
            AdLog.debug("GAD_Interstitial", "Interstitial ad is loading,please wait for result.");
            if (listener != null) {
                listener.onError(-50, "Ad is loading.");
            }
            return;
        }
        if (!isLoaded()) {
            // Pending retries are cleared and the context stored before startLoad, and requestLoad
            // runs only once the receiver is registered.
            resetState();
            this.context = context;
            startLoad(listener);
            if (null == receiver) {
                receiver = new NetworkChangeReceiver();
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Registered on the application context, the same context release unregisters it
                // from.
                this.context.getApplicationContext().registerReceiver(receiver, mFilter);
            }
            requestLoad();
        } else {
            // An ad that is already loaded is reported to the listener at once, with no new
            // request.
            if (listener != null) {
                AdLog.debug("GAD_Interstitial", "Interstitial ad had load.");
                listener.onAdLoaded();
            }
        }
    }


    protected abstract void startLoad(AdLoadListener listener);

    protected abstract void onLoadFailed(int errorCode, String msg, AdLoadListener listener);

    protected abstract void doShow(Activity activity, AdEventListener listener);

    @Override
    public boolean isAdLoaded() {
        return isLoaded();
    }

    protected abstract boolean isLoaded();

    protected abstract void requestLoad();

    @Override
    public void release() {
        // If unregistering throws, the exception is printed and the rest of release still runs.
        if (receiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Retries are cancelled before the subclass frees its ad, and released is then set so
        // later network changes are ignored.
        resetState();
        doRelease();
        released = true;
        loading = false;
        context = null;
    }

    protected abstract void doRelease();

}
