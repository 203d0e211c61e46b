/*
 * Wraps the Play Billing client for one-time in-app products behind a process-wide singleton. init
 * must run first. It builds the client with the shared purchase listener and connects. A
 * successful connection triggers a product query, which stores details in
 * BillingEvents.skuDetailsList, and a history query that only logs. purchase later launches the
 * billing flow for one of those details, and the outcome arrives asynchronously in
 * purchaseListener. That listener reports to the latest PayCallback and consumes each purchased
 * item so it can be bought again.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.ads.events.AdEventLogger;
import app.game.sdk.util.DebugLog;
import app.game.sdk.util.JsonUtils;
import app.pay.callback.ConnectCallback;
import app.pay.callback.PayCallback;

import java.util.List;

public class GooglePay {
    public String TAG = "GP_PAY";
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls share one
     * object.
     */
    private static GooglePay instance;
    /**
     * Null until init runs; connect, purchase and consumePurchase all dereference it, so init must
     * come first.
     */
    private BillingClient billingClient;
    /**
     * Overwritten by every purchase call, so an update is reported only to the callback of the
     * most recent purchase.
     */
    private PayCallback payCallback;
    /**
     * Set by init; receives the connection outcome and the product query result.
     */
    ConnectCallback connectCallback;

    public static GooglePay getInstance() {
        synchronized (GooglePay.class) {
            if (instance == null) {
                instance = new GooglePay();
            }
            return instance;
        }
    }

    /**
     * 请求支付链接
     */
    public void init(Context context, List<String> ids, ConnectCallback connectCallback) {
        AdEventLogger.getInstance().reportRawEvent(BillingEvents.payConnectEvent);
        this.connectCallback = connectCallback;
        // Each init call replaces billingClient with a fresh client, and purchaseListener set here
        // receives the outcome of every launchBillingFlow made on it.
        billingClient = BillingClient.newBuilder(context).setListener(purchaseListener).enablePendingPurchases().build();
        connect(ids);

    }

    /**
     * GP商品查询连接
     */
    private void connect(List<String> ids) {
        Log.d(TAG, "GP 开始连接");
        // Setup completes asynchronously, so init returns before any ConnectCallback method fires.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.d(TAG, "GP 连接状态" + code + "-----" + debugMessage);

                // 0 is the library's OK response code; both queries start only after a successful
                // setup, since the client cannot serve requests earlier.
                if (code == 0) {
                    Log.d(TAG, "GP 连接成功");
                    AdEventLogger.getInstance().reportRawEvent(BillingEvents.payConnectSuccessEvent);
                    if (connectCallback != null) {
                        connectCallback.onConnected();
                    }
                    querySkus(ids);
                    queryPurchaseHistory();
                } else {
                    AdEventLogger.getInstance().reportRawEvent(BillingEvents.payConnectFailEvent);
                    connectCallback.onError("code:" + code + "msg:" + debugMessage);


                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "GP 重试");

            }
        });
    }

    /**
     * 查询商品
     */
    private void querySkus(List<String> ids) {
        Log.d(TAG, "开始查询商品信息");
        AdEventLogger.getInstance().reportRawEvent(BillingEvents.queryShopEvent);
        DebugLog.log("开始查询商品信息 当前商品id为\t" + JsonUtils.toJson(ids));
        // Only the given ids are looked up, and only as one-time ("inapp") products.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(ids).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                Log.e(TAG, "查询商Code" + billingResult.getResponseCode());
                int responseCode = billingResult.getResponseCode();
                // A code of 0 with a null or empty list takes the failure branch: the shared list
                // keeps its old contents and onQueryResult receives 0 with the debug message.
                if (responseCode == 0 && (skuDetailsList != null && !skuDetailsList.isEmpty())) {
                    AdEventLogger.getInstance().reportRawEvent(BillingEvents.queryShopSuccessEvent);
                    Log.e(TAG, "查询商品成功    code = " + responseCode);
                    // Clearing and adding in place keeps the same list object, so code holding
                    // BillingEvents.skuDetailsList sees the new details.
                    BillingEvents.skuDetailsList.clear();
                    BillingEvents.skuDetailsList.addAll(skuDetailsList);

                    connectCallback.onQueryResult(responseCode, "");
                    DebugLog.log("查询商品成功" + JsonUtils.toJson(skuDetailsList));

                } else {
                    String debugMsg = billingResult.getDebugMessage();
                    Log.e(TAG, "查询商品失败    code = " + responseCode + "    msg = " + debugMsg);

                    connectCallback.onQueryResult(responseCode, debugMsg);
                    AdEventLogger.getInstance().reportRawEvent(BillingEvents.queryShopFailEvent);

                }
            }
        });

    }

    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d("GooglePay", "responseCode: " + responseCode + ", debugMsg: " + debugMessage + "purchases size");
            // A non-OK code reports failure first; if purchases is still non-null, the loop below
            // runs but cannot call onSuccess, because that needs code 0.
            if (responseCode != 0 && payCallback != null) {
                payCallback.onFail("code:" + responseCode + " msg:" + debugMessage);
            }
            if (purchases == null) {
                return;
            }
            // startSuccessEvent is reported for every purchase in the list; only PURCHASED ones
            // with code 0 reach onSuccess and consumption, so a PENDING purchase gets the event
            // and nothing else.
            for (Purchase purchase : purchases) {
                AdEventLogger.getInstance().reportRawEvent(BillingEvents.startSuccessEvent);
                if (responseCode == 0 && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (payCallback != null) {
                        payCallback.onSuccess();

                    }
                    //消耗商品，完成交易
                    consumePurchase(purchase.getPurchaseToken());
                }
            }

        }

    };

    /**
     * 查询历史购买
     */
    private void queryPurchaseHistory() {
        // The history is only logged; nothing is stored or passed to any callback.
        billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build(), new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                Log.d(TAG, "近期支付记录" + JsonUtils.toJson(purchaseHistoryRecordList));

            }
        });
    }

    /**
     * 购买商品
     */
    public void purchase(SkuDetails skuDetails, Activity activity, PayCallback payCallback) {
        AdEventLogger.getInstance().reportRawEvent(BillingEvents.startPayEvent);
        // Stored before launching so that the asynchronous purchaseListener reports to this
        // callback.
        this.payCallback = payCallback;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // This code only says whether the flow could start; the purchase outcome itself arrives
        // later through purchaseListener.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            String msg = billingResult.getDebugMessage();
            Log.e(TAG, "购买商品失败    code = " + responseCode + "    msg = " + msg);
            AdEventLogger.getInstance().reportRawEvent(BillingEvents.startFailEvent);
            if (payCallback != null) {
                payCallback.onFail("购买商品失败    code = " + responseCode + "    msg = " + msg);
            }
        } else {
            Log.e(TAG, "购买商品" + skuDetails.toString());
        }

    }


    /**
     * Consumes by token on the client built in init; the asynchronous result is not forwarded to
     * any callback.
     */
    public void consumePurchase(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                billingResult.getResponseCode();

            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


}
