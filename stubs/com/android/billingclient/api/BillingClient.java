// Stand-in for Google Play Billing's client (Play Billing is not served). No store is behind it:
// the connection succeeds, a product query answers one in-app product for each id asked, the
// history is empty, and a purchase flow ends unpaid (USER_CANCELED) unless a test's own call to
// setPaidForTesting(true) has set it to pay. Listeners are called on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int SERVICE_DISCONNECTED = -1;

    private static volatile boolean paid;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /** For tests only: whether the next purchase flows end paid. Unpaid unless set here. */
    public static void setPaidForTesting(boolean paidForTesting) {
        paid = paidForTesting;
    }

    /**
     * The context is ignored here, unlike Play Billing, which binds to the Play Store service
     * through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(SERVICE_DISCONNECTED, "Not connected"), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(OK, ""), details));
    }

    /**
     * Answers OK even without a connection, unlike Play Billing, which reports
     * SERVICE_DISCONNECTED.
     */
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(OK, ""),
                Collections.<PurchaseHistoryRecord>emptyList()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        }
        if (params.skuDetails == null) {
            return new BillingResult(DEVELOPER_ERROR, "No product given");
        }
        if (paid) {
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED));
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK, ""), purchases));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(USER_CANCELED, "User canceled"), null));
        }
        return new BillingResult(OK, "");
    }

    /**
     * Answers OK for any token, even one never bought and without a connection, unlike Play
     * Billing.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(OK, ""), params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here; Play Billing's build throws IllegalArgumentException without a listener
         * or enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
