// Stand-in for Google Play Billing's Purchase (Play Billing is not served).
package com.android.billingclient.api;

public class Purchase {

    private final String purchaseToken;
    private final int purchaseState;

    /**
     * Play Billing parses JSON and signature here; this stub doesn't.
     */
    Purchase(String purchaseToken, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
