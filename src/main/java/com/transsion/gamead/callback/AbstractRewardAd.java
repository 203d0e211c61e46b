/*
 * Load, retry and show logic shared by rewarded ads, with ExtendedAdListener for show callbacks;
 * subclasses supply the actual request, loaded check, failure report, display and release. load
 * clears retry state, calls startLoad, registers a connectivity receiver once, then calls
 * requestLoad, and failed requests come back through handleLoadFailure for up to three retries 15
 * seconds apart. A change to Wi-Fi or mobile data makes retryOnNetwork switch to network mode,
 * with at most two retries 10 seconds apart. release unregisters the receiver, cancels posted
 * tasks and clears the context.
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

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.control.AdSwitch;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AdStatsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractRewardAd implements RewardAdImpl {
    protected Context context;
    /**
     * Main-looper handler; every retry, timed or network, is posted here, and clearing it cancels
     * them all.
     */
    protected final Handler handler;
    /**
     * While true, load answers -50 and does nothing; this class only ever resets it, in release.
     */
    protected boolean loading = false;
    /**
     * While true, network changes are ignored; this class only ever sets it to true.
     */
    protected boolean released = true;
    /**
     * Switches failures from the timed retry path to the network one until resetState runs.
     */
    protected boolean waitingForNetwork = false;
    protected final AdStatsTracker adHelper;
    /**
     * Registered by the first load that requests an ad; nulled after release unregisters it.
     */
    private NetworkChangeReceiver receiver;
    /**
     * Set while a timed retry is scheduled; retryOnNetwork carries it over into callbackPending.
     */
    private boolean retryPending = false;
    /**
     * Allows the listener to receive onLoadFailed once network retries run out.
     */
    private boolean callbackPending = false;
    protected int retryCount;
    protected int networkRetryCount;

    {
        retryCount = 0;
        networkRetryCount = 0;
        handler = new Handler(Looper.getMainLooper());
        // Stats tracker for the reward unit id, read when the instance is created.
        adHelper = new AdStatsTracker(AdUtils.getRewardUnitId());
    }


    /**
     * 监听网络变化接口
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Last recorded second for each network type, as a yyyyMMddhhmmss number; any broadcast in
         * one of those seconds is skipped.
         */
        private long lastWifiTime = 0;
        private long lastMobileTime = 0;
        private long lastOfflineTime = 0;
        /**
         * -3 until the first broadcast; then 0 Wi-Fi, 1 mobile, -1 offline.
         */
        private int lastNetworkType = -3;
        private SimpleDateFormat dateFormat;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION does anything; the Wi-Fi state actions are received and
            // dropped.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (null == dateFormat) {
                    dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                }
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
                // Connected Wi-Fi gives 0, connected mobile 1, and no connection or another
                // transport gives -1.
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
                // Only a switch into Wi-Fi or mobile from a different state starts network
                // retries, e.g. -1 to 1 does and 1 to 1 does not; a switch to offline only updates
                // the record.
                if (netType == 0 && lastNetworkType != 0) {
                    lastWifiTime = currentTimeLong;
                    lastNetworkType = netType;
                    retryOnNetwork(AbstractRewardAd.this);
                } else if (netType == 1 && lastNetworkType != 1) {
                    lastMobileTime = currentTimeLong;
                    lastNetworkType = netType;
                    retryOnNetwork(AbstractRewardAd.this);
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
     * @param ad 激励广告
     */
    static void retryOnNetwork(AbstractRewardAd ad) {

        // Nothing happens after release.
        if (ad.released) return;

        // if the ad enabled.
        if (!AdSwitch.getInstance().isEnabled()) return;


        // Drop any timed retry and zero both counters before entering network mode.
        ad.handler.removeCallbacksAndMessages(null);
        ad.retryCount = 0;
        ad.networkRetryCount = 0;
        ad.waitingForNetwork = true;
        ad.callbackPending = false;
        // A timed retry was pending, so the final network failure will be reported to the listener
        // instead of being lost.
        if (ad.retryPending) {
            ad.retryPending = false;
            ad.callbackPending = true;
        }
        // networkRetryCount is 0 here, so this call only schedules the first network retry.
        ad.retryOnNetworkFailure(-1, "", null);
    }

    /**
     * Below two network retries it posts requestLoad after 10 seconds; at two it stops and calls
     * onLoadFailed only when callbackPending is true and the listener is not null, e.g. counts go
     * 0 to 1, 1 to 2, then stop.
     */
    private void retryOnNetworkFailure(int errorCode, String errorMessage, AdLoadListener listener) {
        if (networkRetryCount >= 2) {
            AdLog.debug("GAD_Reward", "Up to max retry time while network is connect.");
            if (callbackPending && listener != null) {
                onLoadFailed(errorCode, errorMessage, listener);
            }
        } else {
            networkRetryCount++;
            AdLog.debug("GAD_Reward", "Will retry to load reward due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // No request is made if an ad loaded while the task was waiting.
                    if (!isLoaded()) {
                        AdLog.debug("GAD_Reward", "Call to retry load reward.");
                        requestLoad();
                    }
                }
            }, 10 * 1000);
        }
    }

    /**
     * Clears all handler tasks, both counters and network mode; the retryPending and
     * callbackPending flags are untouched.
     */
    protected void resetState() {
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        networkRetryCount = 0;
        waitingForNetwork = false;
    }

    /**
     * Called by subclasses for a failed request. Outside network mode the first three failures
     * schedule a retry (retryCount 0 to 1, 1 to 2, 2 to 3) and the fourth calls onLoadFailed and
     * clears retryPending.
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
        AdLog.debug("GAD_Reward", "Will retry to load reward in next time = 15000,current retry time = " + retryCount);
        // RewardRetryTask requests a load again only if no ad has loaded by then.
        handler.postDelayed(new RewardRetryTask(this), 15000L);
    }

    protected abstract void startLoad(AdLoadListener listener);

    protected abstract void onLoadFailed(int errorCode, String msg, AdLoadListener listener);

    protected abstract void doShow(Activity activity, ExtendedAdListener listener);

    public void show(Activity activity, ExtendedAdListener listener) {
        // A null or finishing activity fails with -30 before the loaded check.
        if (activity == null || activity.isFinishing()) {
            AdLog.error("GAD_Reward", "Activity is null or activity is finish.");
            if (listener != null) listener.onAdFailed(-30, "Param must be not null.");
            return;
        }
        // The show is counted in the tracker first, then the subclass displays the ad.
        if (isLoaded()) {
            adHelper.getTracker().onShow();
            doShow(activity, listener);
        } else {
            AdLog.error("GAD_Reward", "Reward ad is not ready,please call load first.");
            if (listener != null)
                listener.onAdFailed(-3, "Reward ad is not ready, you should call load first or wait to loaded.");
        }
    }


    public void load(Context context, final AdLoadListener listener) {

        if (loading) {
            AdLog.debug("GAD_Reward", "Reward ad is loading,please wait for result.");
            if (listener != null) {
                listener.onError(-50, "Ad is loading.");
            }
            return;
        }
        // Not loaded yet: clear retries and store the context before startLoad, then request only
        // after the receiver exists; an ad already loaded is reported to the listener at once.
        if (!isLoaded()) {
            resetState();
            this.context = context;
            startLoad(listener);
            if (null == receiver) {
                receiver = new NetworkChangeReceiver();
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Uses the application context, the same one release unregisters from.
                this.context.getApplicationContext().registerReceiver(receiver, mFilter);
            }
            requestLoad();
        } else {
            if (listener != null) {
                AdLog.debug("GAD_Reward", "Reward ad had load.");
                listener.onAdLoaded();
            }
        }
    }

    @Override
    public boolean isAdLoaded() {
        return isLoaded();
    }

    protected abstract boolean isLoaded();

    protected abstract void requestLoad();

    @Override
    public void release() {
        // An exception while unregistering is printed and release continues.
        if (receiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Retries stop before the subclass frees its ad; released is set last so later network
        // broadcasts are ignored.
        resetState();
        doRelease();
        released = true;
        loading = false;
        context = null;
    }

    protected abstract void doRelease();
}
