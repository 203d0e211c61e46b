/*
 * Static bridge between a Cocos2d-x JavaScript game and Android services. Its public static entry
 * points either return values directly or answer later by evaluating a NativeBridge.* JavaScript
 * call. Work that touches views or the ads SDK is posted to the UI thread through the activity
 * stored by init. Every reply goes through callJSCallback, which receives JSON already escaped by
 * convertCallbackJson and runs the call on the GL thread. Ads go through AdHelper and AdManager,
 * purchases through GooglePay and AdManager with product IDs read from Firebase Remote Config, and
 * analytics JSON is turned into Bundles. init must run first, because nearly every method
 * dereferences the stored activity.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.billingclient.api.SkuDetails;
import com.eric.subgputils.AdManager;
import com.eric.subgputils.AdUnitIds;
import com.eric.subgputils.ShopBean;
import com.eric.subgputils.ad.AdController;
import com.eric.subgputils.ad.RewardedCallback;
import com.eric.subgputils.event.AppOpenEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.transsion.gamead.AdEvent;
import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.AdStateListener;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.callback.AdContainerView;

import app.json.builder.JsonBuilder;
import app.common.core.AppContextHolder;
import app.ads.events.AdEventLogger;
import app.ads.events.AdStats;
import app.ads.events.AnalyticsSender;
import app.payment.storage.PaymentPrefs;
import app.common.core.util.AppInfo;
import app.game.sdk.util.DebugLog;
import app.game.sdk.util.JsonUtils;
import app.pay.BillingEvents;
import app.pay.GooglePay;
import app.pay.callback.ConnectCallback;
import app.pay.callback.PayCallback;
import app.web.h5.CloseListener;
import app.web.h5.DataListener;
import app.web.h5.H5Container;
import app.web.h5.H5WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.utils.AppConst;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JSNativeBridge_GP {

    private static final String TAG = "JSNativeBridge";
    /**
     * Set by init and used by almost every method to post work to the UI or GL thread; calling
     * those methods before init fails on a null activity.
     */
    private static AppActivity m_appActivity;
    /**
     * Web view of the most recent container created by openH5Game; each call replaces it.
     */
    private static H5WebView h5WebView;
    private static H5WebView h5WebView2;
    /**
     * First underscore-separated field of the last string passed to setGameInfo.
     */
    private static int goldNum;
    public static boolean isHot = true;
    /**
     * Shared between watchVideo and its listener: reset to false before each show and set to true
     * in onEvent, so onAdClosed can tell whether the reward was earned during that show.
     */
    private static boolean isReward;

    /**
     * Container created by the most recent openH5Game call; the onData handler for codes 3, 4 and
     * 5 closes whichever container this refers to at that moment.
     */
    private static H5Container mBox;
    private static H5Container mBox2;
    private static ViewGroup.LayoutParams layoutParams;
    private static ViewGroup.LayoutParams layoutParams2;
    /**
     * Returned to both H5 pages through DataListener.getGameInfo; empty until setGameInfo runs.
     */
    private static String ludoGameInfo = "";
    /**
     * Created only once, by the first init call that finds it null.
     */
    private static AdContainerView mTGBannerView;
    private static String[] str;

    public static String getPayType() {
        return "";
    }

    /**
     * 初始化方法
     */
    public static void init(AppActivity appActivity) {
        // Stored before anything else, because the AdManager, banner and EventBus calls below all
        // use this field.
        m_appActivity = appActivity;
        AdManager.getInstance().initialize(m_appActivity);
        if (mTGBannerView == null) {
            mTGBannerView = AdHelper.createBannerView(m_appActivity);
        }
        // Registers the activity on the EventBus once, so calling init again does not register it
        // twice.
        if (!EventBus.getDefault().isRegistered(m_appActivity)) {
            EventBus.getDefault().register(m_appActivity);
        }
    }

    /**
     * 获取当前的网络状态
     */
    public static int getNetworkStatus() {
        // The availability check runs twice, once for the log and once for the result, so the
        // logged value and the returned value can differ if the network changes in between.
        DebugLog.log("当前网络状态 \t" + AppInfo.isNetworkAvailable(AppContextHolder.getmContext()));
        // 0 means a network is available and -1 means none is.
        return AppInfo.isNetworkAvailable(AppContextHolder.getmContext()) ? 0 : -1;
    }

    /**
     * 获取当前最新的版本号  CODE
     */
    public static String getGameVersion() {
        //最新的版本号 code
        DebugLog.log("最新版本号 code--- " + AppInfo.getVersionCode(m_appActivity));
        // The version code is an integer and is returned as its decimal string, for example 42
        // becomes "42".
        return AppInfo.getVersionCode(m_appActivity) + "";
    }

    public static void backSetting() {
        DebugLog.log("设置网络后返回");
        // Always reports gold 0, as {"gold":0}, to NativeBridge.setNetWorkSetting.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.putInt("gold", 0);
        callJSCallback("NativeBridge.setNetWorkSetting(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
    }

    /**
     * 获取gaid
     */
    public static String getGaid() {
        AdvertisingIdClient.Info idInfo = null;
        try {
            // This is a blocking Play services call. Any exception, including the one the library
            // throws when it is called on the main thread, leaves idInfo null, so the method
            // returns "" rather than failing.
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_appActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String advId = idInfo != null ? idInfo.getId() : "";
        DebugLog.log("gaid--- " + advId);
        return advId;
    }

    public static void loadAd() {
        // Only registers the listener. The interstitial and rewarded loads start when the SDK
        // reports init code 200, code 400 is only logged, and any other code is ignored.
        AdSdk.setListener(new AdStateListener() {
            @Override
            public void onInitResult(int result, String errMsg) {
                if (result == 200) {
                    // 初始化SDK成功，开始加载插屏、激励等广告
                    loadTgaInterstitial();
                    loadTgaReward();
                } else if (result == 400) {
                    // 初始化SDK失败，请查看errMsg拿到失败原因
                    Log.d(TAG, "初始化失败，失败原因=" + errMsg);
                }
            }
        });
    }
    /**
     * 获取字段信息
     */
    public static String getData(String key) {
        // Reads straight from PaymentPrefs on the calling thread.
        return PaymentPrefs.getInstance().getString(key);
    }

    /**
     * 保存信息
     */
    public static void saveData(final String key, final String value) {
        // The write is posted to the UI thread and so happens later. A getData issued right after
        // saveData returns can run before the value is stored.
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "js调用saveData, key:" + key + ", value:" + value);
                PaymentPrefs.getInstance().putString(key, value);
            }
        });
    }

    /**
     * 获取支付信息
     */
    public static String GetPayInfo() {
        DebugLog.log("JSNativeBridge---------GetPayInfo");
        DebugLog.log("当前商品信息\t" + JsonUtils.toJson(BillingEvents.skuDetailsList));
        // Serialises the same SkuDetails list that recharge searches by SKU. The serialisation
        // runs twice, once for the log and once for the return value.
        return JsonUtils.toJson(BillingEvents.skuDetailsList);
    }


    public static String GetVasPayInfo() {
        return "";
    }


    /**
     * 获取 RemoteConfig 的值
     */
    public static String getRemoteConfig(String key) {
        // FirebaseRemoteConfig.getString yields an empty string for a key with no value, so an
        // unknown key returns "".
        FirebaseRemoteConfig remoteConfig = AdManager.getInstance().getRemoteConfig();
        DebugLog.log("云控返回数据 类型为 " + key + "数据为" + remoteConfig.getString(key));
        return remoteConfig.getString(key);
    }

    /**
     * 充值结果回调
     */
    public static void rechargeCallback(String strCallback) {
        Log.d(TAG, "rechargeCallback:" + strCallback);
        DebugLog.log("rechargeCallback:" + strCallback);
        // Each callback method below follows the same pattern: it escapes the JSON with
        // convertCallbackJson so it fits inside the double-quoted argument of a NativeBridge.*
        // call, then evaluates that call on the GL thread.
        callJSCallback("NativeBridge.rechargeCallback(\"" + convertCallbackJson(strCallback) + "\")");
    }

    /**
     * 广告缓存结果回调
     */
    public static void loadAdCallBack(String strCallback) {
        Log.d(TAG, "ADCacheCallback:" + strCallback);
        callJSCallback("NativeBridge.ADCacheCallback(\"" + convertCallbackJson(strCallback) + "\")");
    }

    /**
     * 激励视频
     */
    public static void watchVideoCallback(String strCallback) {
        Log.d(TAG, "watchVideoCallback:" + strCallback);
        callJSCallback("NativeBridge.watchVideoCallback(\"" + convertCallbackJson(strCallback) + "\")");
    }

    /**
     * 支付初始化结果回调
     */
    public static void PayInitCallback(String strCallback) {
        Log.d(TAG, "PayInitCallback:" + strCallback);
        callJSCallback("NativeBridge.payInitCallback(\"" + convertCallbackJson(strCallback) + "\")");
    }

    /**
     * 广告缓存完成回调
     */
    public static void setLoadRewardBack(boolean isSuccess) {
        DebugLog.log("JSNativeBridge---------setLoadRewardBack");
        JsonBuilder jsonBuilder = new JsonBuilder();
        // The cache result is reported as {"type":1} for success and {"type":0} for failure
        // through NativeBridge.ADCacheCallback.
        if (!isSuccess) {
            jsonBuilder.putInt("type", 0);
            DebugLog.log("广告加载失败");
        } else {
            DebugLog.log("广告加载成功");
            jsonBuilder.putInt("type", 1);
        }
        loadAdCallBack(jsonBuilder.toString());
    }


    /**
     * 广告缓存获取
     */
    public static boolean getRewardLoadType() {
        DebugLog.log("JSNativeBridge------------------------getRewardLoadType");
        // Uses the same readiness check that watchVideo uses before showing a rewarded ad.
        return AdHelper.isRewardReady();
    }

    private static void LoadInterstitial(String data) {
        DebugLog.log("JSNativeBridge---------LoadInterstitial" + data);

    }

    private static void loadReward(String data) {
        DebugLog.log("JSNativeBridge---------loadReward" + data);
    }

    private static void loadRewardNoCallBack(String data) {
        DebugLog.log("JSNativeBridge---------loadRewardNoCallBack" + data);
        // Shows the rewarded ad through AdManager with placement "Test". The result is only
        // logged, and nothing is sent back to JavaScript.
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedAd("Test", AdUnitIds.rewardedAdUnitId, new RewardedCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        //获取广告SDK加载状态
                        Log.d("Ad", "----广告加载状态---" + isSuccess);
                    }
                });
            }
        });

    }

    /**
     * 显示广告视频
     */
    public static void watchVideo(String data) {
        Log.d(TAG, "js调用watchVideo");
        // Cleared before the show is posted, so a reward flag left over from an earlier show
        // cannot trigger a callback for this one.
        isReward = false;
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no rewarded ad is ready, JavaScript gets no watchVideoCallback at all; the
                // else branch only starts a new load.
                if (AdHelper.isRewardReady()) {
                    AdHelper.showRewardedAd(m_appActivity, new ExtendedAdListener() {
                        @Override
                        public void onAdOpened() {
                            Log.i(TAG, "点击激励广告");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d(TAG, "关闭激励广告");
                            // Reply codes are type 0 when the ad closes after onEvent granted the
                            // reward, and type 2 when showing fails. A close without a reward
                            // sends nothing.
                            if (isReward) {
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                jsonBuilder.putInt("type", 0);
                                watchVideoCallback(jsonBuilder.toString());
                            } else {
                                //没有获得奖励
                                Log.d(TAG, "onClose: 没观看完整");
                            }
                        }

                        @Override
                        public void onAdFailed(int errorCode, String errorMessage) {
                            Log.i(TAG, "激励广告展示失败，错误码=" + errorCode + ",错误信息=" + errorMessage);
                            DebugLog.log("展示失败");
                            JsonBuilder jsonBuilder = new JsonBuilder();
                            jsonBuilder.putInt("type", 2);
                            watchVideoCallback(jsonBuilder.toString());
                        }

                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "展示激励广告");
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "激励广告曝光");

                        }

                        @Override
                        public void onEvent(AdEvent adEvent) {
                            Log.i(TAG, "Reward onUserEarnedReward " + adEvent.getType() + " " + adEvent.getAmount());
                            // Only marks the reward; the JavaScript callback waits for onAdClosed
                            // so the game resumes after the ad is gone.
                            isReward = true;

                        }
                    });
                } else {
                    Log.i(TAG, "Reward ad is not ready!");
                    loadTgaReward();
                }
            }
        });

    }

    /**
     * 显示广告 ，插页广告
     */
    public static void showInterstitial(String data) {
        DebugLog.log("JSNativeBridgeshowInterstitial");
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Neither branch answers JavaScript. A not-ready interstitial only triggers a
                // fresh load for a later call.
                if (AdHelper.isInterstitialReady()) {
                    AdHelper.showInterstitialAd(m_appActivity,new AdEventListener() {
                        @Override
                        public void onAdOpened() {
                            Log.d(TAG, "点击插屏广告");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d(TAG, "插屏广告关闭");
                        }

                        @Override
                        public void onAdFailed(int errorCode, String errorMessage) {
                            Log.d(TAG, "展示插屏广告失败，错误码=" + errorCode + "，错误信息=" + errorMessage);

                        }

                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "展示插屏广告");
                        }

                        @Override
                        public void onAdImpression() {
                            Log.d(TAG, "插屏广告曝光");
                        }
                    });
                } else {
                    Log.i(TAG, "Interstitial ad is not ready!");
                    loadTgaInterstitial();
                }
            }
        });

    }

    /**
     * 显示插页广告
     */
    public static void showNoAdmobInterstitial(String data) {
        DebugLog.log("JSNativeBridge\tshowNoAdmobInterstitial");
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the interstitial through AdManager rather than AdHelper, and without the
                // readiness check that showInterstitial makes.
                AdManager.getInstance().showInterstitial(m_appActivity);
            }
        });

    }

    //获取国家/地区代码
    public static String getLanguage() {
        // Returns the country part of the default locale, for example "US" for en_US, or "" when
        // the locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * json 解析
     */
    public static String getJsonType(String jsonInfo) {
        String type = "";
        try {
            // Example: {"time":30,"type":"gold"} sets AppConst.downTime to 30 and returns "gold".
            // If "time" is missing or not an int, the exception occurs before "type" is read, so
            // the method returns "" and downTime keeps its old value.
            JSONObject jsonObject = new JSONObject(jsonInfo);
            AppConst.downTime = jsonObject.getInt("time");
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    private static void closeBanner() {
        // Logs CusApplication.isShowBanner but neither reads it as a guard nor changes it, unlike
        // closeBanner(Boolean).
        Log.d("Banner", "----------------closeBanner" + CusApplication.isShowBanner);
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, where the ad views are released.
                AdHelper.release(m_appActivity);
            }
        });

    }

    private static void showBanner() {
        Log.d("Banner", "----------------ShowBanner");
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示在底部
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;

                DisplayMetrics dm = m_appActivity.getResources().getDisplayMetrics();

                //底部留 8 dp
                layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
                //左右留 8 dp
                int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
                layoutParams.setMarginStart(marginPx);
                layoutParams.setMarginEnd(marginPx);
                AdHelper.showBanner(m_appActivity, layoutParams, new AdCallback() {


                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        Log.i(TAG, "Banner" + " onAdFailedToLoad " + code + " " + message);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i(TAG, "Banner" + " onAdOpened");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "Banner" + " onAdLoaded");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "Banner" + " onAdClosed");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.i(TAG, "Banner" + " onAdImpression");
                    }
                });


            }
        });

    }

    public static void addADBanner() {
    }

    private static void LoadOpenAd() {
        // Posted on the default EventBus, where init registered the activity. ShowOpenAd posts the
        // same event type with a different argument.
        EventBus.getDefault().post(new AppOpenEvent(3));
    }

    private static void ShowOpenAd() {
        EventBus.getDefault().post(new AppOpenEvent(4));
    }


    public static void initPay2() {
        DebugLog.log("开始初始化支付");
        JsonBuilder jsonBuilder = new JsonBuilder();
        // An empty "newShopIds" config reports {"type":"0"} at once and skips billing setup
        // entirely.
        if (TextUtils.isEmpty(AdManager.getInstance().getRemoteConfig().getString("newShopIds"))) {
            DebugLog.log("商品id为空");
            jsonBuilder.putString("type", "0");
            PayInitCallback(JsonUtils.toJson(jsonBuilder));
            return;
        }
        String orderIds = AdManager.getInstance().getRemoteConfig().getString("newShopIds");
        ShopBean shopBean = JsonUtils.fromJson(orderIds, ShopBean.class);
        DebugLog.log("商品Id信息为 \t" + orderIds);
        List<String> skuList = new ArrayList<>();
        // Unlike initPay, the SKU list here is a single fixed ID and is not built from the parsed
        // shop config.
        skuList.add("monopolydice_24_1.99");
        GooglePay.getInstance().init(m_appActivity, skuList, new ConnectCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(String msg) {

                // The same jsonBuilder instance is captured and reused by both billing callbacks.
                jsonBuilder.putString("type", "0");
                PayInitCallback(JsonUtils.toJson(jsonBuilder));
                Log.d(TAG, "connectError: " + msg);
            }

            @Override
            public void onQueryResult(int responseCode, String debugMessage) {
                if (responseCode != 0) {
                    jsonBuilder.putString("type", "0");
                } else {
                    jsonBuilder.putString("type", "1");
                }
                PayInitCallback(JsonUtils.toJson(jsonBuilder));
            }
        });

    }

    /**
     * 初始化支付
     */
    public static void initPay() {
        DebugLog.log("开始初始化支付");
        JsonBuilder jsonBuilder = new JsonBuilder();
        // An empty "newShopIds" value answers payInitCallback with type "0" at once, and
        // initVasPay is not reached.
        if (TextUtils.isEmpty(AdManager.getInstance().getRemoteConfig().getString("newShopIds"))) {
            DebugLog.log("商品id为空");
            jsonBuilder.putString("type", "0");
            PayInitCallback(JsonUtils.toJson(jsonBuilder));
            return;
        }
        String orderIds = AdManager.getInstance().getRemoteConfig().getString("newShopIds");
        ShopBean shopBean = JsonUtils.fromJson(orderIds, ShopBean.class);
        DebugLog.log("商品Id信息为 \t" + orderIds);
        List<String> skuList = new ArrayList<>();
        // Collects product IDs from the diamond entries and then from the skin entries, skipping
        // empty IDs. Example: diamond IDs ["a",""] and skin IDs ["b"] give ["a","b"].
        for (ShopBean.GoldsBean goldsBean : shopBean.getDiamond()) {
            if (!TextUtils.isEmpty(goldsBean.getProductId())) {
                skuList.add(goldsBean.getProductId());
            }
        }
        for (ShopBean.SkinBean skin : shopBean.getSkin()) {
            if (!TextUtils.isEmpty(skin.getProductId())) {
                skuList.add(skin.getProductId());
            }
        }
        GooglePay.getInstance().init(m_appActivity, skuList, new ConnectCallback() {

            @Override
            public void onError(String msg) {

                jsonBuilder.putString("type", "0");
                PayInitCallback(JsonUtils.toJson(jsonBuilder));
                Log.d(TAG, "connectError: " + msg);
            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onQueryResult(int responseCode, String debugMessage) {
                // Response code 0 is the Play Billing OK code, so JavaScript receives type "1"
                // only for a successful product query.
                if (responseCode != 0) {
                    jsonBuilder.putString("type", "0");
                } else {
                    jsonBuilder.putString("type", "1");
                }
                PayInitCallback(JsonUtils.toJson(jsonBuilder));
            }
        });
        // Called right after billing init starts, without waiting for any of the ConnectCallback
        // results.
        initVasPay();
    }

    /**
     * 充值接口
     */
    public static void recharge(String sku) {
        Log.d("JSNativeBridge", "js调用充值:" + sku);
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every loaded entry whose getSku() equals sku is passed to sendPay. If none
                    // matches, no rechargeCallback is sent. Only exceptions report type "0".
                    for (SkuDetails skuDetail : BillingEvents.skuDetailsList) {
                        if (skuDetail.getSku().equals(sku)) {
                            sendPay(skuDetail);
                        }
                    }
                } catch (Exception e) {
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.putString("type", "0");
                    rechargeCallback(JsonUtils.toJson(jsonBuilder));
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置游戏信息，第一段为金币数
     */
    public static void setGameInfo(String gameInfo) {
        // Example: "1200_x" sets goldNum to 1200 and ludoGameInfo to "1200_x_US_<gaid>". A
        // non-numeric first field throws NumberFormatException before ludoGameInfo is updated.
        // getGaid blocks, so this should not run on the main thread.
        String[] split = gameInfo.split("_");
        goldNum = Integer.parseInt(split[0]);
        ludoGameInfo = gameInfo + "_" + getLanguage() + "_" + getGaid();
        DebugLog.log("setGameInfo: " + ludoGameInfo);
    }

    /**
     * 打开H5小游戏
     */
    public static void openH5Game(String h5GameUrl) {
        // Only the first comma-separated part is used, as the page URL.
        String[] split = h5GameUrl.split(",");
        DebugLog.log("H5GameUrl: " + h5GameUrl + ",线程名=" + Thread.currentThread().getName());
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each call builds a new full-screen container and adds it over the current
                // content. The static fields then point to the newest container.
                mBox = new H5Container(m_appActivity);
                mBox.setCloseClickListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        Log.d(TAG, "关闭的按钮被点击了");
                        JsonBuilder jsonBuilder = new JsonBuilder();
                        jsonBuilder.putInt("type", 0);
                        callJSCallback("NativeBridge.sendBuried(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");

                    }
                });
                h5WebView = mBox.getH5WebView();
                //添加到屏幕中
                m_appActivity.addContentView(mBox, layoutParams);
                h5WebView.loadUrl(split[0]);
                ImageView imageView = mBox.getImageView();

                // The close button is 30dp square with a 27dp top margin. At density 2, for
                // example, dp2px gives 60px square and a 54px top margin.
                FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(dp2px(m_appActivity, 30), dp2px(m_appActivity, 30));
                //设置从左上设置
                closeButtonParams.gravity = Gravity.START;
                //距离顶部的距离
                closeButtonParams.topMargin = dp2px(m_appActivity, 27);
                //距离右侧的距离
                closeButtonParams.rightMargin = dp2px(m_appActivity, 20);
                imageView.setLayoutParams(closeButtonParams);

                h5WebView.setDataListener(new DataListener() {
                    @Override
                    public String getGameInfo() {
                        return ludoGameInfo;
                    }

                    @Override
                    public void onData(String data) {
                        DebugLog.log("线程名111111111111111111=" + Thread.currentThread().getName());
                        DebugLog.log("收到H5发给原生的数据 :" + data);
                        // Messages have the form "value,code" or a bare value. Code 1 sends value
                        // as a diamond count, codes 3 to 5 open a Ludo mode and close the
                        // container, and code 6 opens value as a second page. Other codes are
                        // ignored. A message with no comma is sent as gold.
                        String[] split = data.split(",");
                        if (split.length > 1) {
                            DebugLog.log("进来了");
                            // Integer.parseInt throws on a non-numeric code, so a message such as
                            // "50,x" ends the handler with an exception instead of a callback.
                            if (Integer.parseInt(split[1]) == 1) {
                                //钻石
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                DebugLog.log("钻石 :" + data);
                                jsonBuilder.putString("diamond", split[0]);
                                callJSCallback("NativeBridge.setDiamond(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
                            } else if (Integer.parseInt(split[1]) == 3 || Integer.parseInt(split[1]) == 4 || Integer.parseInt(split[1]) == 5) {
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                jsonBuilder.putString("type", split[1]);
                                callJSCallback("NativeBridge.openLudo(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
                                // The close is posted to the UI thread so it happens there,
                                // whichever thread delivers onData.
                                m_appActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBox.close();
                                    }
                                });
                            } else if (Integer.parseInt(split[1]) == 6) {
                                DebugLog.log("准备打开新的网页:" + split[1]);
                                openH5Game2(split[0]);

                            }
                        } else {
                            //金币
                            DebugLog.log("金币 :" + data);
                            JsonBuilder jsonBuilder = new JsonBuilder();
                            jsonBuilder.putString("gold", data);

                            callJSCallback("NativeBridge.setGameGold(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
                        }
                    }
                });
            }
        });
    }

    public static void openH5Game2(String h5GameUrl) {
        //加载动态布局
        DebugLog.log("第二个游戏地址");
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Builds a second, independent container tracked by mBox2 and h5WebView2. It is
                // added on top just like the first.
                mBox2 = new H5Container(m_appActivity);
                mBox2.setCloseClickListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        Log.d(TAG, "关闭的按钮被点击了");
                        JsonBuilder jsonBuilder = new JsonBuilder();
                        jsonBuilder.putInt("type", 0);
                        callJSCallback("NativeBridge.sendBuried(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");

                    }
                });
                h5WebView2 = mBox2.getH5WebView();
                m_appActivity.addContentView(mBox2, layoutParams2);
                h5WebView2.loadUrl(h5GameUrl);
                ImageView imageView = mBox2.getImageView();

                FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(dp2px(m_appActivity, 30), dp2px(m_appActivity, 30));
                //设置从左上设置
                closeButtonParams.gravity = Gravity.START;
                //距离顶部的距离
                closeButtonParams.topMargin = dp2px(m_appActivity, 27);
                //距离右侧的距离 10dp
                closeButtonParams.rightMargin = dp2px(m_appActivity, 10);
                imageView.setLayoutParams(closeButtonParams);
                h5WebView2.setDataListener(new DataListener() {
                    @Override
                    public String getGameInfo() {
                        return ludoGameInfo;
                    }

                    @Override
                    public void onData(String data) {
                        DebugLog.log("收到小游戏返回的数据：" + data);
                        String[] split = data.split(",");
                        // This page handles only code 1 (diamonds) and messages without a comma
                        // (gold). Codes 3 to 6 are ignored here.
                        if (split.length > 1) {
                            if (Integer.parseInt(split[1]) == 1) {
                                //钻石
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                DebugLog.log("钻石 :" + data);
                                jsonBuilder.putString("diamond", split[0]);
                                callJSCallback("NativeBridge.setDiamond(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
                            }
                        } else {
                            //金币
                            DebugLog.log("金币 :" + data);
                            JsonBuilder jsonBuilder = new JsonBuilder();
                            jsonBuilder.putString("gold", data);

                            callJSCallback("NativeBridge.setGameGold(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
                        }
                    }
                });
            }
        });
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: at density 2.75,
        // 30dp gives 30*2.75+0.5 = 83.0, which becomes 83px. At density 1.5, 27dp gives 41px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void jumpToNetworkSettings() {
        // 创建一个跳转到系统网络设置页面的Intent
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // 启动系统网络设置页面
        m_appActivity.startActivity(intent);
    }


    public static void createAdTrack(final String eventName, final String actionName, final int value) {
        JSONObject arguments = new JSONObject();
        try {
            arguments.put("event", eventName);
            arguments.put("actionName", actionName);
            arguments.put("ts", System.currentTimeMillis());
            // A value of -1 means the "value" key is left out, so -1 itself can never be sent.
            if (value != -1) {
                arguments.put("value", value);
            }
            // newPlay is always false here, so sendTrack never adds the "_first" suffix to these
            // events. Example: ("ad_show","reward",-1) is logged as event "ad_show" with
            // actionName, ts and newPlay in the Bundle.
            arguments.put("newPlay", false);
            sendTrack(arguments.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendBuriedPointInfo(String jsonInfo) throws JSONException {
        DebugLog.log("JSNativeBridge\tsendBuriedPointInfo jsonInfo:" + jsonInfo);
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(jsonInfo);
        // "event" and "newPlay" are both required; a missing key throws JSONException to the
        // caller.
        String event = jsonObject.getString("event");
        boolean newPlay = jsonObject.getBoolean("newPlay");
        if (newPlay) {
            event += "_first";
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!key.equals("event")) {
                // Every key except "event" is copied as a string, newPlay included, because
                // Android's JSONObject.getString converts numbers and booleans. Example:
                // {"event":"win","newPlay":true,"lv":3} is logged as event "win_first" with the
                // Bundle {newPlay:"true", lv:"3"}.
                bundle.putString(key, jsonObject.getString(key));
            }

        }
        DebugLog.log("JSNativeBridge\t Bundle jsonInfo:" + JsonUtils.toJson(bundle) + "\t" + event);
        // Initialisation comes first so that logEvent always has an initialised AdStats, then the
        // same event goes to both sinks.
        AdStats.ensureInitialized();
        AdStats.logEvent(event, bundle);
        AnalyticsSender.send(event, bundle);
    }

    /**
     * Parses the JSON exactly as sendBuriedPointInfo does; createAdTrack calls it directly.
     */
    public static void sendTrack(String jsonInfo) throws JSONException {
        DebugLog.log("JSNativeBridge\tsendBuriedPointInfo jsonInfo:" + jsonInfo);
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(jsonInfo);
        String event = jsonObject.getString("event");
        boolean newPlay = jsonObject.getBoolean("newPlay");
        if (newPlay) {
            event += "_first";
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!key.equals("event")) {
                bundle.putString(key, jsonObject.getString(key));
            }

        }
        DebugLog.log("JSNativeBridge\t Bundle jsonInfo:" + JsonUtils.toJson(bundle) + "\t" + event);
        AdStats.ensureInitialized();
        AdStats.logEvent(event, bundle);
        AnalyticsSender.send(event, bundle);
    }

    public static void initVasPay() {

    }

    public static List<AppInfoBean> getAppUpData() {
        FirebaseRemoteConfig remoteConfig = AdManager.getInstance().getRemoteConfig();
        DebugLog.log("云控返回数据 类型为 AppUpData--- " + remoteConfig.getString("AppUpData"));
        List<AppInfoBean> list;
        // An empty or unset "AppUpData" gives an empty list, so the caller never receives null for
        // that case.
        if (TextUtils.isEmpty(remoteConfig.getString("AppUpData"))) {
            list = new ArrayList<>();
        } else {
            list = JsonUtils.fromJsonList(remoteConfig.getString("AppUpData"), AppInfoBean.class);
        }
        return list;
    }

    public static void sendVasPay(String jsonInfo) {
    }

    private static void closeBanner(Boolean banner) {
        Log.d("Banner", "----------------closeBanner" + CusApplication.isShowBanner);
        // The flag makes this release only when a banner is marked as shown. A second call does
        // nothing until a show method sets the flag again.
        if (CusApplication.isShowBanner) {
            CusApplication.isShowBanner = false;
            m_appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().releaseAds();
                }
            });
        }

    }

    private static void closeBannerOld() {
        if (CusApplication.isShowBanner) {
            CusApplication.isShowBanner = false;
            m_appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().releaseAds();
                }
            });
        }

    }

    private static void showBanner(Boolean banner) {
        Log.d("Banner", "----------------ShowBanner");
        // The flag is set before the show is posted, so a second call that arrives before the UI
        // thread runs is still skipped.
        if (!CusApplication.isShowBanner) {
            CusApplication.isShowBanner = true;
            m_appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The final false is the only difference from showBannerTop, which passes
                    // true.
                    AdManager.getInstance().showBannerAd(m_appActivity, AppConst.BannerId, false);
                }
            });
        }
    }

    private static void showBannerOld() {
        // Sets the flag without checking it, so this version shows again even when a banner is
        // already marked as shown.
        CusApplication.isShowBanner = true;
        m_appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBanner(m_appActivity, AppConst.BannerId);
            }
        });
    }

    private static void showBannerTop() {
        Log.d("Banner", "----------------ShowBanner");
        if (!CusApplication.isShowBanner) {
            CusApplication.isShowBanner = true;
            m_appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().showBannerAd(m_appActivity, AppConst.BannerId, true);
                }
            });
        }
    }

    public static void ShowAppluck() {
    }

    public static void OpenAppluck() {
    }

    public static void addAHAActivityCount() {
    }

    public static void AHAOpenGame() {
        DebugLog.log("AHA open game");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.putInt("type", 0);
        // Always reports {"type":0} to NativeBridge.activityPlayGame.
        callJSCallback("NativeBridge.activityPlayGame(\"" + convertCallbackJson(jsonBuilder.toString()) + "\")");
    }

    public static void openAHAActivity(String urlPath) {

        DebugLog.log("AHAUrlPath： " + urlPath);
    }

    public static String getAppMetaDataString() {

        // A constant marker returned to JavaScript, independent of the app's metadata.
        return "GP";
    }

    public static void hideInteractiveEntrance() {
    }

    public static void sendPay(final SkuDetails skuDetails) {
        // The purchase outcome goes back through rechargeCallback as type "1" on success and type
        // "0" on failure.
        AdManager.getInstance().purchase(skuDetails, m_appActivity, new PayCallback() {
            @Override
            public void onSuccess() {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.putString("type", "1");
                rechargeCallback(JsonUtils.toJson(jsonBuilder));
            }

            @Override
            public void onFail(String msg) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.putString("type", "0");
                rechargeCallback(JsonUtils.toJson(jsonBuilder));
            }

        });
    }

    public static String convertCallbackJson(String strJson) {
        // Escapes JSON so it can sit inside a double-quoted JavaScript string literal. Example:
        // {"type":"1"} becomes {\"type\":\"1\"}. The extra 16 characters only size the buffer and
        // do not limit the output.
        StringBuilder sb = new StringBuilder(strJson.length() + 16);
        for (int i = 0; i < strJson.length(); i++) {
            char c = strJson.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static void callJSCallback(String strCallback) {
        // Runs the call on the GL thread through runOnGLThread, so it can be used from UI-thread
        // code, billing callbacks and ad callbacks alike.
        m_appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "callJSCallback-strCallbackorg.greenrobot.eventbus.EventBus:" + strCallback);
                Cocos2dxJavascriptJavaBridge.evalString(strCallback);
            }
        });
    }

    public static void nativeLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean getIsInterstitialReady() {
        // Reports only AdController's state. It does not depend on AdHelper.isInterstitialReady,
        // which is what showInterstitial checks.
        return AdController.getInstance().interstitialAd != null;
    }


    private static void loadTgaInterstitial() {
        // The result is only logged. Loading is started by loadAd once the SDK is ready, and again
        // by showInterstitial when nothing is ready.
        AdHelper.loadInterstitialAd(m_appActivity, new AdLoadListener() {
            @Override
            public void onError(int code, String errorMessage) {
                // 加载插屏广告失败
                Log.d(TAG, "onAdFailedToLoad: 加载插屏广告失败，错误码=" + code + ",错误原因=" + errorMessage);

            }

            @Override
            public void onAdLoaded() {
                //加载插屏广告成功，可以开始加载
                Log.d(TAG, "onAdLoaded: 加载插屏广告成功，可以开始加载");
            }
        });
    }

    private static void loadTgaReward() {
        // Both outcomes are reported to AdEventLogger with source "AUTO". Nothing is sent to
        // JavaScript here; setLoadRewardBack is the separate path for that.
        AdHelper.loadRewardAd(m_appActivity, new AdLoadListener() {
            @Override
            public void onError(int code, String errorMessage) {
                // 激励加载失败
                Log.d(TAG, "onAdFailedToLoad: 加载激励广告失败，错误码=" + code + ",错误原因=" + errorMessage);
                AdEventLogger.getInstance().reportRewardedLoadFail("AUTO");
            }

            @Override
            public void onAdLoaded() {
                // 激励广告加载成功
                Log.d(TAG, "onAdLoaded: 加载激励广告成功，可以开始加载");
                AdEventLogger.getInstance().reportRewardedLoadSuccess("AUTO");

            }
        });
    }

    public static void getDataCallback(String strCallback) {
        Log.d(TAG, "getDataCallback:" + strCallback);
        callJSCallback("NativeBridge.getDataCallback(\"" + convertCallbackJson(strCallback) + "\")");
    }

    public static void OffLinShowReward(String data) {
        // Reports the offline reward show twice: once without a suffix and once with the data
        // passed in from JavaScript.
        AdEventLogger.getInstance().reportRewardShowOffline();
        AdEventLogger.getInstance().reportRewardShowOfflineWithSuffix(data);


    }
}
