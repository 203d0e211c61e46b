/*
 * Delayed retry for AbstractRewardAd that requests another load only if no reward ad is loaded
 * when it runs.
 */
package com.transsion.gamead.callback;

import com.transsion.gamead.util.AdLog;

class RewardRetryTask implements Runnable {
    final AbstractRewardAd reward;

    RewardRetryTask(AbstractRewardAd ad) {
        this.reward = ad;
    }

    @Override
    public void run() {
        if (!reward.isLoaded()) {
            AdLog.debug("GAD_Reward", "Call to retry load reward.");
            reward.requestLoad();
        }
    }
}
