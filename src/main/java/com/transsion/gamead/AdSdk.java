/*
 * Boots the ad SDK once per process and reports its readiness to a single listener. init stores
 * the launch flags, then builds the instance. The instance's constructor copies the builder
 * settings, starts the game core and hands config work to a background thread. That thread reads
 * unit ids from a decrypted local file or the bundled asset, overlays non-empty cloud ids, queues
 * an upgrade prompt and starts the chosen ad network. Readiness moves through the shared state
 * field (100 starting, 200 ready, 400 config error). For source 3 the config thread alone sends
 * 200; for any other source both the config thread and the network's start code must have marked
 * their side first.
 */
package com.transsion.gamead;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hisavana.mediation.config.TAdManager;
import com.transsion.game.analytics.AnalyticsSettings;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.common.ConfigLoader;
import com.transsion.gamead.floatball.FloatBallInitializer;
import com.transsion.gamead.internal.AdSourceManager;
import com.transsion.gamead.internal.LaunchReporter;
import com.transsion.gamead.internal.SdkStarter;
import com.transsion.gamead.internal.TrackerObserver;
import com.transsion.gamead.view.ActivityTracker;
import com.transsion.gamead.view.UpgradeDialog;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.track.TrackerAccount;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import app.common.core.AppContextHolder;
import app.common.core.util.AppInfo;

import lib.game.core.device.DeviceInfo;

import vendor.sdk.analytics.AthenaHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AdSdk {

    /**
     * Set once under the class lock in init; until then it is null, and getInstance throws.
     */
    private static volatile AdSdk instance = null;
    /**
     * Time of the latest init call; reportLaunchTime measures from here, so a repeated init moves
     * the start forward.
     */
    private static long startTimeMillis;

    /**
     * Single listener slot: setListener replaces it, and notifyState checks it under the class
     * lock before queuing a message.
     */
    private static AdStateListener listener;
    /**
     * Bound to the main looper, so onInitResult always runs on the UI thread whatever thread called
     * updateState.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The state is taken from the message, not the field, so each callback reports the
            // value that was current when it was queued.
            int state = msg.getData().getInt("state");
            listener.onInitResult(state, stateMessage(state));
        }
    };
    /**
     * Filled only by loadAssetConfig on failure, and handed to the listener only with state 400.
     */
    private static String errorMessage = "";
    /**
     * -1 before init, 100 while starting, 200 when ready, 400 when the asset config fails;
     * volatile so isReady on any thread sees the latest write.
     */
    private static volatile int state = -1;
    /**
     * Shared by the config thread and the ad network's start code; only markInitialized reads or
     * writes it.
     */
    private static boolean initialized;

    /**
     * Marks one side done and tells whether the other side already was, as one step, so that
     * exactly the second side reports 200.
     */
    private static synchronized boolean markInitialized() {
        boolean otherDone = initialized;
        initialized = true;
        return otherDone;
    }

    /**
     * Only 400 carries text; for -1, 100 or 200 the listener gets an empty string.
     */
    static String stateMessage(int state) {
        return state == 400 ? errorMessage : "";
    }

    private String appId;  //根据广告源不同有所区别,包含 google 的 appid 以及 topon 的
    /**
     * Only source 3 fills it, from TopOn_app_key, and initAdSource passes it to ATSDK.init.
     */
    private String topOnAppKey;
    /**
     * Filled from the local or asset config, then replaced in fetchConfig by any non-empty cloud
     * value.
     */
    public String bannerUnitId, interstitialUnitId, rewardUnitId, nativeUnitId, appOpenUnitId;

    public boolean enabled;
    public String env;
    public boolean debuggable;
    /**
     * Set by applyBuilder when env is not release; the Hisavana start passes it as its test-device
     * flag.
     */
    boolean testMode = false;
    public boolean autoInit = true;
    public Application application;
    public Executor executor;
    public Handler handler;
    public List<String> testDeviceIds;

    /**
     * Copies the builder settings into the instance. A missing executor falls back to AsyncTask's
     * pool and a missing handler to one on the main looper, so later execute and post calls never
     * hit null.
     */
    private void applyBuilder(final Builder builder) {
        application = builder.context;
        debuggable = builder.debuggable;

        AdLog.setDebug(builder.debuggable);

        executor = builder.executor != null ? builder.executor : AsyncTask.THREAD_POOL_EXECUTOR;
        enabled = builder.enabled;
        handler = builder.handler != null ? builder.handler : new Handler(Looper.getMainLooper());

        // A null or empty env is stored as "release"; any other env turns on testMode.
        String env = TextUtils.isEmpty(builder.env) ? "release" : builder.env;
        if (!"release".equals(env)) {
            testMode = true;
            AdLog.error("GAD_Info", "Test mode!Please remember to switch to release when going online!");
        }
        this.env = env;

        // A non-empty list is kept as an unmodifiable view of the builder's list, not a copy, so
        // later changes to that list show through. Null or empty becomes the shared empty list.
        if (builder.testDeviceIds == null || builder.testDeviceIds.isEmpty()) {
            testDeviceIds = Collections.emptyList();
        } else {
            testDeviceIds = Collections.unmodifiableList(builder.testDeviceIds);
        }
    }

    /**
     * Parses decrypted local config text laid out like the asset file and returns false on any
     * JSON error, including a missing key. The env section is picked by name, with release mapped
     * to online, so env test reads the test object.
     */
    private boolean parseSdkConfig(String result) {
        AdLog.verbose("GAD_SECRET", "Check temp path config file.");
        boolean loadSuccess = false;
        try {

            JSONObject object = new JSONObject(result);
            String env = "release".equals(GameCoreInitializer.get().env) ? "online" : GameCoreInitializer.get().env;
            object = object.getJSONObject(env);
            // Writes the app key into GameCoreInitializer before the unit ids are read, so if a
            // later step throws, that key stays set even though false is returned.
            parseAppKeys(object);

            if ("online".equals(env)) {
                JSONArray array = object.getJSONArray("channel");
                JSONObject other = null;
                // Example: with channels [aha, foo, bar] and channel bar. At aha, other is set,
                // and because the banner id is still empty, aha's ids are parsed. foo changes
                // nothing, since the banner id is now set. bar's ids replace aha's and the loop
                // stops. If no entry matches, aha's ids remain.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject channelObj = array.getJSONObject(i);
                    if (channelObj.getString("name").equals("aha")) {
                        other = channelObj;
                    }

                    if (channelObj.getString("name").equals(GameCoreInitializer.get().channel)) {
                        parseUnitIds(channelObj);
                        break;
                    }
                    // fall back to the aha channel's unit ids
                    if (TextUtils.isEmpty(bannerUnitId) && other != null) {
                        parseUnitIds(other);
                    }
                }
            } else {
                // Non-online envs keep their unit ids directly in the env object, with no channel
                // list.
                parseUnitIds(object);
            }

            loadSuccess = true;
        } catch (Exception e) {
            AdLog.verbose("GAD_SECRET", "Temp config parse error." + "The error message = " + e.getMessage());
        }
        return loadSuccess;
    }

    /**
     * Reads an optional override config from the app's files directory, Base64-decodes and
     * AES-decrypts it, then parses it. A missing file, empty content, or any read, decrypt or
     * parse error returns false, so fetchConfig falls back to the bundled asset.
     */
    private boolean loadLocalConfig() {
        File file = new File(application.getFilesDir().getAbsoluteFile() + "/config/v_sdk_config.json");
        String result = "";
        if (file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(fin);
                BufferedReader buffReader = new BufferedReader(reader);
                String strTmp = "";
                StringBuilder data = new StringBuilder();
                // Lines are joined without separators, so the Base64 text is decoded as one block.
                while ((strTmp = buffReader.readLine()) != null) {
                    data.append(strTmp);
                }
                buffReader.close();
                reader.close();
                fin.close();
                result = data.toString();
                if (!TextUtils.isEmpty(result)) {
                    String AES = "AES";
                    String AEC_CBC_PKCS5 = "AES/CBC/PKCS5Padding";
                    // SecretKeySpec uses the bytes as given; AES accepts a 16, 24 or 32-byte key
                    // and CBC needs a 16-byte IV, so the UTF-8 lengths of these strings must
                    // match.
                    byte[] keyBytes = "AES_KEY_16_BYTES".getBytes("UTF-8");
                    SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
                    byte[] ivByte = "AES_IV_16_BYTES_".getBytes("UTF-8");
                    IvParameterSpec iv = new IvParameterSpec(ivByte);
                    Cipher cipher = Cipher.getInstance(AEC_CBC_PKCS5);
                    cipher.init(Cipher.DECRYPT_MODE, key, iv);
                    byte[] decrypt = cipher.doFinal(Base64.decode(result, Base64.DEFAULT));
                    result = new String(decrypt, "UTF-8");
                }
            } catch (Exception e) {
                // Any failure drops the content, so a corrupt file behaves like a missing one.
                e.getMessage();
                result = "";
            }
        }
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            // Stores whether the local file parsed in AdConfigManager.testChannel and returns the
            // same flag.
            AdConfigManager.testChannel = parseSdkConfig(result);
            return AdConfigManager.testChannel;
        }
    }

    /**
     * Loads unit ids and app keys, then overlays cloud values and checks for an app update.
     * Returns false only when neither the local file nor the asset parses; cloud and version
     * errors are printed and true is still returned.
     */
    static boolean fetchConfig(AdSdk sdk) {
        AdConfigManager.loadConfig(new ConfigLoader());
        // A parsed local file takes precedence; the asset is read only when the local file fails.
        boolean localConfig = sdk.loadLocalConfig();
        if (!localConfig) {
            if (!sdk.loadAssetConfig()) {
                return false;
            }
        }
        String dataJson = AdConfigManager.getAdSource(); //云控参数
        try {
            if (TextUtils.isEmpty(dataJson)) {
                AdLog.info("GAD_Process", "Empty cloud config data.");
            } else {
                // Each channel entry matching the game channel overrides the ids for the current
                // source, and pickUnitId keeps the file value when the cloud value is empty. A
                // missing cloud key throws to the catch, so ids set earlier in that entry stay.
                // For example, a missing RewardUnitId keeps the new banner and interstitial ids
                // but the file's reward, native and app-open ids.
                JSONArray array = new JSONObject(dataJson).getJSONArray("channel");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject channelObj = array.getJSONObject(i);
                    if (channelObj.getString("name").equals(GameCoreInitializer.get().channel)) {
                        GameSDKUtils.LOG.g("Channel ad config: " + channelObj.toString());
                        AdLog.debug("GAD_Process", "Get the config from cloud = " + channelObj.toString());
                        int adSource = AdConfigManager.useDefaultSourceType();
                        if (adSource == 2) {
                            sdk.bannerUnitId = sdk.pickUnitId(sdk.bannerUnitId, channelObj.getString("BannerUnitId"));
                            sdk.interstitialUnitId = sdk.pickUnitId(sdk.interstitialUnitId, channelObj.getString("InterstitialUnitId"));
                            sdk.rewardUnitId = sdk.pickUnitId(sdk.rewardUnitId, channelObj.getString("RewardUnitId"));
                            sdk.nativeUnitId = sdk.pickUnitId(sdk.nativeUnitId, channelObj.getString("NativeUnitId"));
                            sdk.appOpenUnitId = sdk.pickUnitId(sdk.appOpenUnitId, channelObj.getString("AppOpenUnitId"));
                        } else if (adSource == 3) {
                            sdk.bannerUnitId = sdk.pickUnitId(sdk.bannerUnitId, channelObj.getString("TopOn_BannerUnitId"));
                            sdk.interstitialUnitId = sdk.pickUnitId(sdk.interstitialUnitId, channelObj.getString("TopOn_InterstitialUnitId"));
                            sdk.rewardUnitId = sdk.pickUnitId(sdk.rewardUnitId, channelObj.getString("TopOn_RewardUnitId"));
                            sdk.nativeUnitId = sdk.pickUnitId(sdk.nativeUnitId, channelObj.getString("TopOn_NativeUnitId"));
                            sdk.appOpenUnitId = sdk.pickUnitId(sdk.appOpenUnitId, channelObj.getString("TopOn_AppOpenUnitId"));
                        } else if (adSource == 1) {
                            sdk.bannerUnitId = sdk.pickUnitId(sdk.bannerUnitId, channelObj.getString("HS_BannerUnitId"));
                            sdk.interstitialUnitId = sdk.pickUnitId(sdk.interstitialUnitId, channelObj.getString("HS_InterstitialUnitId"));
                            sdk.rewardUnitId = sdk.pickUnitId(sdk.rewardUnitId, channelObj.getString("HS_RewardUnitId"));
                            sdk.nativeUnitId = sdk.pickUnitId(sdk.nativeUnitId, channelObj.getString("HS_NativeUnitId"));
                            sdk.appOpenUnitId = sdk.pickUnitId(sdk.appOpenUnitId, channelObj.getString("HS_AppOpenUnitId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionInfo = AdConfigManager.getVersionList();
        if (TextUtils.isEmpty(versionInfo)) {
            AdLog.info("GAD_Process", "Empty version list info.");
            return true;
        }
        try {
            // Every entry whose platform equals the channel is checked, and isUpdate 1 marks a
            // forced upgrade. The upgrade info is only stored here; the delayed post in runSdkInit
            // shows the dialog.
            JSONArray array = new JSONArray(versionInfo);
            for (int i = 0; i < array.length(); i++) {
                JSONObject channelObj = array.getJSONObject(i);
                if (channelObj.getString("platform").equals(GameCoreInitializer.get().channel)) {
                    GameSDKUtils.LOG.g("version info: " + channelObj);
                    String downloadUrl = channelObj.getString("download");
                    String version = channelObj.getString("version");
                    boolean force = channelObj.getInt("isUpdate") == 1;
                    String oldVersion = AppInfo.getVersionName(AppContextHolder.getmContext());
                    // Compared part by part as numbers: 1.10.0 is newer than 1.9.0.
                    if (compareVersions(oldVersion, version) < 0) {
                        UpgradeDialog.setUpgradeInfo(downloadUrl, version, force);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Compares dotted versions part by part by each part's leading digits; a missing part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        // Example: a=1.9.0 and b=1.10 compare 1 with 1, then 9 with 10, so the result is negative.
        // 1.0 against 1 returns 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Cuts each part at its first non-digit, so 3-beta reads as 3, and rc1 or an empty part reads
     * as 0. A digit run beyond int range makes parseInt throw.
     */
    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Must run before runSdkInit, because config parsing reads env, channel and appKey from
     * GameCoreInitializer.get().
     */
    private void initGameCore() {
        GameCoreInitializer.Builder config = new GameCoreInitializer.Builder(application)
                .setDebuggable(debuggable)
                .setExecutor(executor)
                .setEnv(env)
                .setMainThreadHandler(handler);
        GameCoreInitializer.init(config);
    }

    /**
     * Launch time runs from the latest init call to the moment 200 is reached. first is 0 when
     * init found no stored flag and 1 otherwise.
     */
    static void reportLaunchTime(AdSdk adSdk) {
        long currentTimeMillis = System.currentTimeMillis();
        long launchTime = currentTimeMillis - startTimeMillis;
        int first = EncryptSP.getInt("first_launch", -1);
        LaunchReporter reporter = new LaunchReporter(launchTime, first);
        reporter.report();
    }

    /**
     * Runs config loading and the ad network start on the single-thread pool, so the caller
     * returns at once. fetchConfig must finish first, because initAdSource needs the app id and
     * unit ids it sets.
     */
    private void runSdkInit() {
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                AdLog.info("GAD_Info", "Check and config sdk.");
                if (fetchConfig(AdSdk.this)) {
                    // Posted with a one-second delay to the handler, which is on the main looper
                    // unless the builder supplied another.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeDialog.showUpgradeDialog();
                        }
                    }, 1000);
                    initAdSource();
                    new ConfigLoader().prepare().load();
                    ChannelHelper.getChannel(TrackerHelper.getTracker(TrackerChannel.class));
                    SdkStarter.start();
                    // The config side is marked only after SdkStarter.start, so 200 is never sent
                    // before these steps finish, whichever side comes second.
                    boolean otherDone = markInitialized();
                    // Source 3 has no start code that calls markInitialized, so this thread sends
                    // 200 itself.
                    if (AdConfigManager.useDefaultSourceType() == 3) {
                        reportLaunchTime(AdSdk.this);
                        AdLog.info("GAD_Info", "Init sdk config complete.");
                        updateState(200);
                    } else if (otherDone) {
                        reportLaunchTime(AdSdk.this);
                        AdLog.info("GAD_Info", "Init sdk config complete.");
                        updateState(200);
                    }
                } else {
                    // No state is sent here, because fetchConfig fails only after loadAssetConfig
                    // has already sent 400.
                    AdLog.error("GAD_Info", "Init failed.Please check game_sdk_config.json file.");
                }
            }
        });
    }

    /**
     * The field is written before the message is queued, so a listener that calls isReady inside
     * onInitResult sees the new value.
     */
    static void updateState(int state) {
        AdSdk.state = state;
        notifyState(state);
    }

    /**
     * With no listener set the update is dropped; setListener later replays the current state, so
     * only intermediate values are missed.
     */
    private static synchronized void notifyState(int state) {
        if (listener != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            message.setData(bundle);
            mainHandler.sendMessage(message);
        }
    }

    public static AdSdk getInstance() {
        // Throws NullPointerException with "init first" until init has stored an instance.
        return Objects.requireNonNull(instance, "init first");
    }

    /**
     * Builds the SDK once per process; later calls return before building, keeping the state. The
     * steps above the instance check still rerun on every call: start time reset and the
     * first-launch flag.
     */
    public static void init(final Builder builder) {
        Log.d("GAD_Info", "Call init game ad sdk.");
        final AdSdk adSdk;
        startTimeMillis = System.currentTimeMillis();
        EncryptSP.init(builder.context);
        // -1 means no flag was stored, so that init writes 0; any later init writes 1, which
        // reportLaunchTime sends as first.
        if (EncryptSP.getInt("first_launch", -1) == -1) {
            EncryptSP.putInt("first_launch", 0);
        } else {
            EncryptSP.putInt("first_launch", 1);
        }
        AppContextHolder.init(builder.context);
        AnalyticsSettings.logEnabled = false;
        boolean isTest = "test".equals(builder.env);
        // Analytics test mode is on only when the builder's env is exactly test, whether it came
        // from setEnv or from setDebug(true) with no env set.
        GameAnalytics.init(new GameAnalytics.Builder(builder.context).setTestMode(isTest));
        if (instance != null) {
            return;
        }
        // 100 is sent before build, because the constructor already starts the background work
        // that may send 400 or 200.
        updateState(100);
        adSdk = builder.build();
        synchronized (AdSdk.class) {
            if (instance != null) { // Check before setting variable to avoid overriding the first.
                return;
            }

            instance = adSdk;
            AthenaHelper.setSdkVersion(SdkVersion.getVersion(adSdk.application));

            // Tracker setup runs on the configured executor, not on the caller's thread.
            adSdk.executor.execute(new Runnable() {
                @Override
                public void run() {
                    TrackerHelper.addObserver(new TrackerObserver());
                    TrackerHelper.getTracker(TrackerAccount.class);
                }
            });

            AdLog.info("GAD_Process", "Skip init TPush in pure version.");
        }
        // Reached only by the call that stored the instance; other calls return earlier.
        ActivityTracker.register();
    }

    /**
     * True only while state is 200; a later 400 makes it false again.
     */
    public static boolean isReady() {
        return state == 200;
    }

    /**
     * Replays the current state at once, so a listener set after init still learns 100, 200 or
     * 400; a listener set before init receives -1.
     */
    public static void setListener(AdStateListener listener) {
        AdSdk.listener = listener;
        notifyState(state);
    }

    /**
     * A non-empty cloud value wins: pickUnitId("a", "") gives a, while pickUnitId("a", "b") gives
     * b.
     */
    String pickUnitId(String original, String def) {
        return !TextUtils.isEmpty(def) ? def : original;
    }

    /**
     * The appkey key is required for every source. The app id key depends on the source: 2 reads
     * google, 3 reads TopOn plus its key, and 1 reads HS. Any other source leaves appId unchanged.
     * A missing key throws JSONException to the caller.
     */
    void parseAppKeys(JSONObject object) throws JSONException {
        GameCoreInitializer.get().appKey = object.getString("appkey");
        int adSource = AdConfigManager.useDefaultSourceType();
        if (adSource == 2) {
            appId = object.getString("google_app_id");
        } else if (adSource == 3) {
            appId = object.getString("TopOn_app_id");
            topOnAppKey = object.getString("TopOn_app_key");
        } else if (adSource == 1) {
            appId = object.getString("HS_app_id");
        }
        // The tpush pair is optional, but once tpush_appid is present, tpush_appkey must be
        // present too.
        if (object.has("tpush_appid")) {
            GameCoreInitializer.get().tpushAppId = object.getString("tpush_appid");
            GameCoreInitializer.get().tpushAppKey = object.getString("tpush_appkey");
        }
        AdLog.info("GAD_Info", "Get the app key = " + GameCoreInitializer.get().appKey
                + ",appId = " + appId);
    }

    /**
     * Starts one ad network chosen by source type. An empty appId returns before any
     * markInitialized call, so for any source other than 3 the state never reaches 200.
     */
    public void initAdSource() {
        if (TextUtils.isEmpty(appId)) {
            AdLog.error("GAD_Info", "Can not get appid, please check had config.json file in assets.");
            return;
        }
        int adSource = AdConfigManager.useDefaultSourceType();
        AdLog.info("GAD_Info", "Init ad source , current use ad source = " + adSource);
        if (adSource == 3) {
            AdLog.info("GAD_Info", "Init top on sdk. The appid = " + appId);
            ATSDK.setNetworkLogDebug(debuggable);
            // TopOn starts synchronously on the calling config thread.
            ATSDK.init(AppContextHolder.getmContext(), appId, topOnAppKey);
        } else if (adSource == 1) {
            // Hisavana starts on the handler's thread, so it may finish before or after the config
            // thread marks its side.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdLog.info("GAD_Info", "Init hisavana sdk, the appid = " + appId);
                    if (AdSdk.this.testMode) {
                        AdLog.warn("GAD_Info", "Hisavana work in test device mode.");
                    }
                    TAdManager.init(application, new TAdManager.AdConfigBuilder()
                            .setAppId(appId)
                            .testDevice(testMode)
                            .setDebug(debuggable)
                            .build());
                    if (markInitialized()) {
                        AdLog.info("GAD_Info", "Init sdk config complete.");
                        reportLaunchTime(AdSdk.this);
                        updateState(200);
                    }
                }
            });
        } else {
            // Any source other than 1 or 3, including 2, falls through to AdMob.
            AdLog.info("GAD_Info", "Prepare to init admob.");
            // Test device ids are merged into the existing AdMob request configuration before
            // initialize, so they apply from the first request.
            if (testDeviceIds != null && testDeviceIds.size() > 0) {
                AdLog.error("GAD_Info", "Add test device to request ad. Please remember to remove it when going online!");
                RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
                MobileAds.setRequestConfiguration(configuration);

            }
            MobileAds.initialize(AppContextHolder.getmContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    AdLog.info("GAD_Info", "Init ad mob complete.");
                    if (markInitialized()) {
                        AdLog.info("GAD_Info", "Init sdk config complete.");
                        reportLaunchTime(AdSdk.this);
                        updateState(200);
                    }
                    // Runs on every AdMob completion, whether or not this side was the second to
                    // finish.
                    AdSourceManager.getInstance().onInitialized();
                }
            });
        }
    }

    /**
     * Each source needs all five keys. A missing key throws after the earlier ids have already
     * been overwritten. Other source values leave the ids untouched.
     */
    void parseUnitIds(JSONObject object) throws JSONException {
        int adSource = AdConfigManager.useDefaultSourceType();
        if (adSource == 2) {
            bannerUnitId = object.getString("BannerUnitId");
            interstitialUnitId = object.getString("InterstitialUnitId");
            rewardUnitId = object.getString("RewardUnitId");
            nativeUnitId = object.getString("NativeUnitId");
            appOpenUnitId = object.getString("AppOpenUnitId");
        } else if (adSource == 3) {
            bannerUnitId = object.getString("TopOn_BannerUnitId");
            interstitialUnitId = object.getString("TopOn_InterstitialUnitId");
            rewardUnitId = object.getString("TopOn_RewardUnitId");
            nativeUnitId = object.getString("TopOn_NativeUnitId");
            appOpenUnitId = object.getString("TopOn_AppOpenUnitId");
        } else if (adSource == 1) {
            bannerUnitId = object.getString("HS_BannerUnitId");
            interstitialUnitId = object.getString("HS_InterstitialUnitId");
            rewardUnitId = object.getString("HS_RewardUnitId");
            nativeUnitId = object.getString("HS_NativeUnitId");
            appOpenUnitId = object.getString("HS_AppOpenUnitId");
        }
    }

    /**
     * Reads the bundled fallback config when the local file fails. Any error, whether a missing
     * key or a missing file, sets the same missing-file message and sends 400.
     */
    boolean loadAssetConfig() {
        boolean loadSuccess = false;
        InputStream inputStream = null;
        try {
            inputStream = AppContextHolder.getmContext().getAssets().open("game_sdk_config.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String result = new String(buffer);
            JSONObject object = new JSONObject(result);
            String env = "release".equals(GameCoreInitializer.get().env) ? "online" : GameCoreInitializer.get().env;
            object = object.getJSONObject(env);
            parseAppKeys(object);

            JSONObject other = null;
            if ("online".equals(env)) {
                JSONArray array = object.getJSONArray("channel");
                // Same channel selection as parseSdkConfig, including the aha fallback.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject channelObj = array.getJSONObject(i);
                    if (channelObj.getString("name").equals("aha")) {
                        other = channelObj;
                    }

                    if (channelObj.getString("name").equals(GameCoreInitializer.get().channel)) {
                        parseUnitIds(channelObj);
                        break;
                    }

                    // fall back to the aha channel's unit ids
                    if (TextUtils.isEmpty(bannerUnitId) && other != null) {
                        parseUnitIds(other);
                    }
                }
                // appKey was set by parseAppKeys before the loop, so this message shows only when
                // the appkey value itself is empty.
                if (TextUtils.isEmpty(GameCoreInitializer.get().appKey)) {
                    AdLog.error("GAD_Info", "Can not find channel data, please check config file.");
                }
            } else {
                parseUnitIds(object);
            }
            AdLog.info("GAD_Info", "Gaid = " + DeviceInfo.getGaid());

            if (!"release".equals(GameCoreInitializer.get().env)) {
                AdLog.warn("GAD_Info", "Please ensure that the online version uses the 'release' environment configuration!");
            }

            loadSuccess = true;
        } catch (Exception e) {
            AdLog.error("GAD_Info", "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project");
            AdLog.error("GAD_Process", "Error info = " + e.getMessage());
            errorMessage = "The game_sdk_config.json file cannot be found in \\src\\main\\assets in the Android project";
            updateState(400);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return loadSuccess;
    }

    public String getAppKey() {
        return GameCoreInitializer.get().appKey;
    }

    /**
     * Reached only through Builder.build. runSdkInit goes last so its background thread sees the
     * fields and game core set above.
     */
    private AdSdk(Builder builder) {
        applyBuilder(builder);
        AdLog.debug("GAD_Info", "Show sdk info, mode = 2"
                + ",version = " + SdkVersion.getVersion(application) + ",is debug = " + debuggable
                + ",env = " + env

        );
        initGameCore();
        FloatBallInitializer.getInstance().init(builder.context);
        runSdkInit();
    }

    @SuppressWarnings("unused")
    public static class Builder {

        /**
         * Required; the constructor rejects null with NullPointerException.
         */
        private final Application context;

        private boolean debuggable;
        private Executor executor;
        private Handler handler;
        /**
         * Defaults to true when setEnabled is never called.
         */
        private boolean enabled = true;
        private String env;
        private List<String> testDeviceIds;

        public Builder(final Application context) {
            this.context = Objects.requireNonNull(context);
        }

        public AdSdk build() {
            return new AdSdk(this);
        }

        /**
         * Fills env only when none is set, so setEnv wins whether it is called before or after.
         */
        public Builder setDebug(final boolean debuggable) {
            this.debuggable = debuggable;
            if (env == null) {
                env = debuggable ? "test" : "release";
            }
            return this;
        }

        /**
         * Null leaves env unset for a later setDebug to fill.
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

    }

}
