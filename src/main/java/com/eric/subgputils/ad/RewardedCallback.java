/*
 * Receives the result of a rewarded show; earned tells whether the reward was granted.
 */
package com.eric.subgputils.ad;

public interface RewardedCallback {
    void onResult(boolean earned);
}
