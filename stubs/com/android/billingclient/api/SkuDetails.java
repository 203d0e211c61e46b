// Stand-in for Google Play Billing's SkuDetails (Play Billing is not served): one product the stand-in's query answers for an id asked.
package com.android.billingclient.api;

public class SkuDetails {

    private final String productId;
    private final String type;

    SkuDetails(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String getSku() {
        return productId;
    }

    @Override
    public String toString() {
        // Only id and type; Play Billing prints the whole product JSON.
        return "SkuDetails: {\"productId\":\"" + productId + "\",\"type\":\"" + type + "\"}";
    }
}
