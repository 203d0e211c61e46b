/*
 * Keeps the ad configuration as static state shared by the whole package. loadConfig first posts
 * the cached float-ball config to listeners. It then queues requestConfig on a single-thread pool
 * to fetch a fresh copy, and applies the stored config JSON to the fields. requestConfig sends an
 * encrypted device and app request and hands the reply to ConfigCallback, which stores the reply,
 * sets syncing, and either retries or adds a network observer. The public getters only reflect
 * stored values after loadConfig has parsed them.
 */
package com.transsion.gamead.adconfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.common.ConfigLoader;
import com.transsion.gamead.common.ConfigService;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.MainThreadPoster;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import app.common.core.AppContextHolder;
import app.common.core.util.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class AdConfigManager {

    /**
     * Request state: 0 means idle with no success yet, 1 a request in flight, 2 a JSON reply
     * received; any nonzero value makes requestConfig return at once, so a 2 blocks further
     * requests until something sets it back to 0.
     */
    static volatile int syncing = 0;
    /**
     * Counts ended requests; ConfigCallback.end stops retrying once this reaches 5.
     */
    static int attempts = 0;
    private static int sourceType = 2;
    private static int outOpen = 1;
    /**
     * A value of 2 turns off the network check for preloading and makes getRefreshInterval return
     * 0.
     */
    private static int loadOpen = 1;
    /**
     * Milliseconds; loadConfig multiplies the stored adRefresh seconds by 1000.
     */
    private static int refreshInterval = 0;
    private static final String SP_KEY_CONFIG = "sp.key.adconfig";
    private static final String SP_KEY_BALL_CONFIG = "sp.key.float_ball_config";
    private static String adSource = "";
    private static String versionList = "";
    /**
     * Stays "2" until a stored or fetched config supplies configs.back_intercept.
     */
    private static String backIntercept = "2";
    /**
     * Filled from EncryptSP only while empty; ConfigCallback writes only the EncryptSP copy, so
     * later loadConfig calls keep reusing this string.
     */
    private static String storedConfig;
    /**
     * Set only while the last request failed; read and written under the "AdConfig" lock by
     * addNetObserver and removeNetObserver.
     */
    private static volatile Observer<Integer> netObserver;
    /**
     * When true, requests report the channel "va" instead of the core channel.
     */
    public static boolean testChannel = false;
    /**
     * Network type names from the config's preloadImage array; an empty list places no
     * restriction.
     */
    private static ArrayList<String> preloadImages = new ArrayList<>();
    private static ArrayList<String> preloadVideos = new ArrayList<>();

    //load config
    public static boolean configLoaded = false;

    /**
     * Sends at most one request at a time. syncing is set to 1 before the request is built and
     * reset to 0 if encryption returns null, so a failed encrypt lets the next call try again. The
     * callback hears "start" only when the request is actually enqueued.
     */
    static void requestConfig(ConfigLoader callback) {
        if (syncing != 0) {
            return;
        }
        syncing = 1;
        GameCoreInitializer core = GameCoreInitializer.get();
        AdConfigRequest request = new AdConfigRequest();
        request.app_key = core.appKey;
        request.model = Build.MODEL;
        request.brand = Build.BRAND;
        request.app_ver = AppInfo.getVersionCode(core.application) + "";
        request.app_pkg = AppInfo.getPackageName(core.application);
        request.android_ver = Build.VERSION.SDK_INT + "";
        request.mcc = core.application.getResources().getConfiguration().mcc + "";
        request.lang = Locale.getDefault().getLanguage();
        if (testChannel) {
            request.channel = "va";
        } else {
            request.channel = core.channel;
        }
        AdLog.verbose("GAD_SECRET","Request info = "+new Gson().toJson(request));
        // The encrypted requestFormat string is the body that syncConfig sends.
        GcmEncryptResult enInfo = DataParse.requestFormat(request);
        if (enInfo == null) {
            syncing = 0;
            return;
        }
        if (callback != null) {
            callback.result("start", "").send();
        }
        AdLog.info("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
        RetrofitHelper.create(ConfigService.class)
                .syncConfig(enInfo.requestFormat)
                .enqueue(new ConfigCallback(callback));

    }

    /**
     * A parse failure or a missing configs.back_intercept key leaves the previous value in place.
     */
    static void parseBackIntercept(String config) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(config);
        } catch (JSONException ignore) {
        }
        if (jo != null) {
            try {
                backIntercept = jo.getJSONObject("configs").getString("back_intercept");
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * wifi, 5g, 4g, 3g, 2g.
     */
    static boolean isNetworkAllowed(String networkType) {
        // Compares one config entry with the current connection: ethernet counts as "wifi", and
        // cellular names must match exactly, so "4G" matches but "4g" does not. Example: on 4G,
        // "wifi" returns false and "4G" returns true.
        NetworkType type = AdUtils.getNetworkType(AppContextHolder.getmContext());
        if (type == NetworkType.NETWORK_WIFI || type == NetworkType.NETWORK_ETHERNET) {
            if (networkType.equals("wifi")) {
                return true;
            }
        }
        if (type == NetworkType.NETWORK_5G) {
            if (networkType.equals("5G")) {
                return true;
            }
        }

        if (type == NetworkType.NETWORK_4G) {
            if (networkType.equals("4G")) {
                return true;
            }
        }
        if (type == NetworkType.NETWORK_3G) {
            if (networkType.equals("3G")) {
                return true;
            }
        }
        if (type == NetworkType.NETWORK_2G) {
            if (networkType.equals("2G")) {
                return true;
            }
        }
        AdLog.warn("GAD_Process", "Poor network connectivity");
        return false;
    }

    /**
     * The field is cleared under the lock and the removal is posted to the main thread, where
     * LiveData observer changes must happen; a second call finds null and does nothing.
     */
    static void removeNetObserver() {
        synchronized ("AdConfig") {
            final Observer<Integer> observer = netObserver;
            if (observer != null) {
                netObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new RemoveNetObserverTask(observer));
            }
        }
    }

    /**
     * loadOpen 2 returns true regardless of the network; otherwise the current network must be
     * one of the listed types, and an empty list allows every network.
     */
    public static boolean canPreloadImages() {
        if (loadOpen == 2) {
            return true;
        } else {
            // Example: with ["wifi","4G"], a 3G connection returns false and an ethernet
            // connection returns true through "wifi".
            for (String networkType : preloadImages) {
                if (isNetworkAllowed(networkType)) {
                    return true;
                }
            }
            return preloadImages.isEmpty();
        }
    }

    /**
     * Same rule as canPreloadImages, applied to the preloadVideo list.
     */
    public static boolean canPreloadVideos() {
        if (loadOpen == 2) {
            return true;
        } else {
            for (String networkType : preloadVideos) {
                if (isNetworkAllowed(networkType)) {
                    return true;
                }
            }
            return preloadVideos.isEmpty();
        }
    }

    /**
     * Keeps at most one NetStateObserver; the check and the assignment share the "AdConfig" lock
     * with removeNetObserver, and observeForever is posted to the main thread.
     */
    static void addNetObserver() {
        synchronized ("AdConfig") {
            if (netObserver == null) {

                netObserver = new NetStateObserver();
                GameCoreInitializer.get().mainThreadHandler.post(new ObserveNetTask(netObserver));
            }
        }
    }

    static boolean isRequesting() {
        return syncing != 0;
    }

    /**
     * Runs in three steps: publish the cached float-ball config, queue a server request, then
     * apply the stored config. The queued request runs on another thread, so its reply may arrive
     * before or after the parsing below.
     */
    public static void loadConfig(ConfigLoader callback) {

        // Refuses to run if the calling thread already holds the class lock that guards the stored
        // config here and in ConfigCallback.
        if (Thread.holdsLock(AdConfigManager.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        // Event 100 sends this cached config, possibly null, to type 1 and type 5 listeners; type
        // 1 listeners are removed afterwards.
        FloatBallConfig cache = getFloatBallConfig();
        synchronized (FloatBallNotifier.getInstance()) {
            MainThreadPoster.post(new DispatchTask(FloatBallNotifier.getInstance(), 100, cache));
        }
        String config;
        synchronized (AdConfigManager.class) {
            synchronized (AdConfigManager.class) {
                if (TextUtils.isEmpty(storedConfig)) {
                    storedConfig = EncryptSP.getString(SP_KEY_CONFIG, null);
                }
                config = storedConfig;
            }
            // Only queued while the lock is held; requestConfig itself runs later on the pool
            // thread.
            SingleThreadPoolUtil.execute(new ConfigRequestTask(callback));
            GameSDKUtils.LOG.n("Get adconfig from storage is "+config);
        }
        if (!TextUtils.isEmpty(config)) {
            try {
                // Keys are read in order and getInt, getString and getJSONArray throw on a missing
                // key; the catch then leaves the later fields unchanged. Example: if loadOpen is
                // missing, outOpen is already updated but loadOpen stays 1.
                JSONObject data = new JSONObject(config);
                AdLog.info("GAD_Process", "Parse ad config data = " + config);
                sourceType = data.getInt("sourceType");
                sourceType = 2;
                configLoaded = true;
                AdLog.info("GAD_Info", "Update source type is " + sourceType);
                EncryptSP.putInt("privacy_switch", data.getInt("privacySwitch"));
                adSource = data.getString("adSource");
                versionList = data.getString("versionList");
                outOpen = data.getInt("outOpen");
                loadOpen = data.getInt("loadOpen");

                // Example: adRefresh 30 gives 30000.
                refreshInterval = data.getInt("adRefresh") * 1000;
                JSONObject cfgJo = data.optJSONObject("configs");
                if (cfgJo != null) {
                    String tmp = cfgJo.optString("back_intercept");
                    // Skipped when syncing is 2, so a value that parseBackIntercept already took
                    // from the server reply is not replaced by the older stored copy.
                    if (!TextUtils.isEmpty(tmp) && syncing != 2) {
                        backIntercept = tmp;
                    }
                }
                JSONArray picNetTypeArray = data.getJSONArray("preloadImage");
                for (int i = 0; i < picNetTypeArray.length(); i++) {
                    preloadImages.add(picNetTypeArray.getString(i));
                }
                JSONArray videoNetTypeArray = data.getJSONArray("preloadVideo");
                for (int i = 0; i < videoNetTypeArray.length(); i++) {
                    preloadVideos.add(videoNetTypeArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdLog.error("GAD_Info", "Parse ad config error. The error message = " + e.getMessage());
            }
        } else {
            // With nothing stored, the defaults stay in place and configLoaded is still set.
            AdLog.info("GAD_Info", "Load config in local.");
            configLoaded = true;
        }
    }

    /**
     * Sets sourceType to 2 and returns it, so every caller gets 2.
     */
    public static int useDefaultSourceType(){
        sourceType = 2;
        return sourceType;
    }

    public static String getAdSourceName(){
        // Every branch calls useDefaultSourceType, which returns 2, so the first branch is the one
        // taken.
        if (useDefaultSourceType() == 2){
            return "admob";
        } else if(useDefaultSourceType() == 3){
            return "topon";
        }else if (useDefaultSourceType() == 1){
            return "hisavana";
        }else {
            return "not init";
        }
    }

    public static boolean isOutOpen() {
        return outOpen == 1;
    }

    public static String getAdSource() {
        return adSource;
    }

    /**
     * Returns 0 when loadOpen is 2; otherwise returns the adRefresh value in milliseconds, which
     * is 0 until a config has been parsed.
     */
    public static int getRefreshInterval() {
        if (loadOpen == 2) {
            return 0;
        }
        return refreshInterval;
    }

    public static String getVersionList() {
        return versionList;
    }

    public static FloatBallConfig getFloatBallConfig() {
        // Reads the float-ball JSON that ConfigCallback saves and returns null when none is
        // stored; Gson throws if the stored text is malformed.
        String datas = EncryptSP.getString(SP_KEY_BALL_CONFIG, null);
        if (datas == null) {
            return null;
        }
        return new Gson().fromJson(datas, FloatBallConfig.class);
    }
}
