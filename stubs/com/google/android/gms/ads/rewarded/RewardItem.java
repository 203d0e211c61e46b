/*
 * Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (its callers read
 * nothing of it).
 */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real RewardItem has getAmount and getType.
 */
public interface RewardItem {
}
