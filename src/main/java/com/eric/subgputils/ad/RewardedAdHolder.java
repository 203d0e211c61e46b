/*
 * Bundles a rewarded ad with a timestamp, its unit id and a shown flag; the package-private fields
 * are read directly within this package.
 */
package com.eric.subgputils.ad;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdHolder {

    RewardedAd rewardedAd;
    long timestamp;
    String adUnitId;
    boolean isShown;

    public RewardedAdHolder() {
    }

    public RewardedAdHolder(RewardedAd rewardedAd, long timestamp, String adUnitId, boolean isShown) {
        this.rewardedAd = rewardedAd;
        this.timestamp = timestamp;
        this.adUnitId = adUnitId;
        this.isShown = isShown;
    }
}
