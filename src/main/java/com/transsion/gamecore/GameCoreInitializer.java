/*
 * Holds the process-wide SDK settings, which other classes read through get(), and runs one-time
 * startup. init sets up the context and network-state helpers on every call, then publishes a
 * single instance built from a Builder. It then starts a background thread that waits for the URL
 * config, sets up device info and trackers, requests the upload sign, resolves the channel and
 * notifies a content provider. get() throws until init has published the instance, so
 * AccountHelper, ChannelHelper and SignUploadHelper all depend on init running first.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamecore.apihelper.SignUploadHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.statistics.GameCoreStatTracker;
import com.transsion.gamecore.track.BaseTracker;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.FeatureSwitch;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.MD5Utils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import app.common.core.AppContextHolder;
import lib.game.core.device.DeviceInfo;
import vendor.sdk.analytics.AthenaHelper;
import vendor.sdk.urlconfig.UrlConfigHelper;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class GameCoreInitializer {

    /**
     * Volatile so that an instance written inside the synchronized block in init is visible to
     * get() on other threads without locking.
     */
    private static volatile GameCoreInitializer instance;

    /**
     * Reads the volatile field once, so the null check and the return see the same value; before
     * init publishes an instance this throws NullPointerException with the message "not init".
     */
    public static GameCoreInitializer get() {
        GameCoreInitializer ret = GameCoreInitializer.instance;
        Objects.requireNonNull(ret, "not init");
        return ret;
    }
    public static Application getApp(){
        return get().application;
    }
    /**
     * AppContextHolder and NetStateSync are set up on every call, even repeated ones. Only the first
     * call builds the instance and starts the background thread.
     */
    public static void init(final Builder builder) {
        final Application app = builder.application;
        AppContextHolder.init(app);
        NetStateSync.init();
        // Unlocked fast path; the check is repeated under the class lock, so two racing init calls
        // can each build an instance, but only the first to take the lock is kept.
        if (instance != null) {
            return;
        }
        final GameCoreInitializer initializer = builder.build();
        // Runs before the lock, so a caller that loses the race below still applies its own
        // builder's debuggable flag to the log switch.
        GameSDKUtils.LOG.getConfig().setLogSwitch(initializer.debuggable);
        GameSDKUtils.LOG.log("GameCoreInitializer");
        synchronized (GameCoreInitializer.class) {
            if (instance != null) {
                return;
            }
            GameCoreInitializer.instance = initializer;
        }

        new Thread() {
            @Override public void run() {
                if (initializer.debuggable) {
                    Log.i("SDK", "GameCoreInitializer begin");
                }
                // A count of one lets this thread block until either UrlConfigHelper callback
                // fires, so the later steps wait for the URL config attempt to end, whether it
                // failed or succeeded.
                final CountDownLatch latch = new CountDownLatch(1);
                UrlConfigHelper.init(initializer.application, hosts, new UrlConfigHelper.InitCallback() {
                    @Override public void onInitFail() {
                        latch.countDown();
                    }

                    @Override
                    public void onInitSuccess(Map<String, String> urlList) {
                        latch.countDown();
                    }
                });
                try {
                    // Waits at most 30 seconds; after a timeout the steps below run just as they
                    // would after a callback.
                    latch.await(30L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt ends this background thread with an unchecked exception, so
                    // none of the later steps run.
                    throw new RuntimeException(e);
                }

                DeviceInfo.init();
                TrackerHelper.addObserver(new GameCoreStatTracker());
                ChannelHelper.syncChannel(TrackerHelper.getTracker(TrackerChannel.class));
                //获取触发SignUpload接口
                SingleThreadPoolUtil.execute(new Runnable() {
                    // Runs on the single-thread pool so this thread does not wait for it;
                    // getUploadSign returns the stored sign or starts an asynchronous request when
                    // none is stored.
                    @Override public void run() {
                        SignUploadHelper.getUploadSign();
                    }
                });
                // initChannelData reads the static instance, which is already set because it was
                // published before this thread started.
                initChannelData();
                Context app = initializer.application;
                // Only when the MD5 of the package name differs from the fixed digest is the
                // provider updated and the outcome tracked.
                String value = MD5Utils.md5(app.getPackageName());
                if (!"05ef18194e7ba2e26e20b21238aea1be".equals(value)) {
                    //通知GameInfoProvider当前包名
                    String sourcePath = "content://com.statistics.tg.GameInfoProvider";

                    //更新数据
                    Uri uri = Uri.parse(sourcePath);
                    ContentResolver resolver = app.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("packageName", app.getPackageName());
                    values.put("digest", "digest");
                    // Stays "fail" unless update returns without throwing; any exception from the
                    // resolver is swallowed, so the tracker event is still submitted.
                    String action = "fail";
                    try {
                        resolver.update(uri, values, null, null);
                        action = "success";
                    } catch (Exception e) {
                    }
                    new BaseTracker().target("init").action("startAHA").result(action).submit();
                }
                if (initializer.debuggable) {
                    Log.i("SDK", "GameCoreInitializer end");
                }
            }
        }.start();
    }

    /**
     * The channel stored by ChannelHelper wins; when it is null or empty, the "game_channel" entry
     * in the app's manifest meta-data is used instead. Any exception while reading, such as a null
     * meta-data bundle, is printed and leaves the channel unchanged (initially "aha"). This needs
     * init to have set instance.
     */
    public static void initChannelData() {
        //本地初始化渠道
        String channel = ChannelHelper.getChannel();
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo appInfo = instance.application.getPackageManager()
                    .getApplicationInfo(instance.application.getPackageName(),
                        PackageManager.GET_META_DATA);
                // Bundle.getString returns null for an absent key, so the channel can become null
                // here and overwrite the "aha" default.
                instance.channel = appInfo.metaData.getString("game_channel");
                GameSDKUtils.LOG.log("default channel is " + instance.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instance.channel = channel;
        }
        // The channel reported here may be null; the report is skipped when the feature switch is
        // off.
        if (FeatureSwitch.isAthenaEnabled()) {
            Log.d("GCore_Info","Config athena channel = " + instance.channel);
            AthenaHelper.reportChannel((short)0,instance.channel);
        }
    }

    private GameCoreInitializer(GameCoreInitializer.Builder builder) {
        application = builder.application;
        Executor executor = builder.executor;
        // Null executor or handler in the builder fall back to AsyncTask.THREAD_POOL_EXECUTOR and
        // a main-looper Handler, so neither field is ever null.
        this.executor = executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : executor;
        Handler handler = builder.handler;
        mainThreadHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        debuggable = builder.debuggable;
        subId = builder.subId;
        env = builder.env;
    }

    /**
     * Host list passed to UrlConfigHelper.init by the background thread.
     */
    static String[] hosts = new String[] {
        "api.sdk-host.example",//主体域名
    };

    public String getEnv() {
        return env;
    }

    /** 主线程Handler，且不可为空*/
    public final Handler mainThreadHandler;
    public final Executor executor;
    /** 初始化时传入的application*/
    public final Application application;
    /** 是否开启调试日志*/
    public final boolean debuggable;

    /**
     * appKey, channel and the two push fields are mutable and not set by the constructor; appKey
     * is never assigned in this class, and AccountHelper and SignUploadHelper copy whatever value
     * it holds when they run.
     */
    public String appKey;
    /** 渠道*/
    public String channel = "aha";
    //接口环境
    public final String env;

    public String tpushAppId = "";

    public String tpushAppKey = "";

    public final String subId;

    /**
     * Collects settings that build() copies into a new instance; only application is required.
     */
    public static class Builder {

        private final Application application;
        private Executor executor;
        private Handler handler;
        private boolean debuggable;
        public String env;
        private String subId;

        /**
         * Rejects null up front, since init and the constructor dereference the application.
         */
        public Builder(Application application) {
            if (application == null) {
                throw new NullPointerException();
            }
            this.application = application;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return  this;
        }

        /**
         * Null is allowed and later means a default main-looper handler; a handler on any other
         * looper is rejected because observer tasks posted through it must run on the main thread.
         */
        public Builder setMainThreadHandler(Handler mainThreadHandler) {
            if (mainThreadHandler != null) {
                Looper looper = mainThreadHandler.getLooper();
                Looper mainLooper = Looper.getMainLooper();
                if (looper != mainLooper) {
                    throw new IllegalArgumentException("handler looper not main looper");
                }
            }
            this.handler = mainThreadHandler;
            return  this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * Each call returns a new instance; only init decides which one becomes the shared
         * instance.
         */
        public GameCoreInitializer build() {
            return new GameCoreInitializer(this);
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }
    }
}
