/*
 * Process-wide singleton that creates and caches one banner, one interstitial and one reward
 * implementation, picking the class from AdConfigManager.useDefaultSourceType(), where 1, 2 and 3
 * each map to a fixed class. Each getter builds its object on the first call and returns the
 * cached one afterwards, so a later change of source type has no effect once an object exists. For
 * any other type the field stays null, the getter returns null, and the next call tries again.
 */
package com.transsion.gamead.callback;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.impl.admob.AdmobBaseAd;
import com.transsion.gamead.impl.admob.AdmobInterstitialAd;
import com.transsion.gamead.impl.admob.AdmobRewardAd;
import com.transsion.gamead.impl.hs.HsAdBase;
import com.transsion.gamead.impl.hs.HsInterstitialAd;
import com.transsion.gamead.impl.hs.HsRewardAd;
import com.transsion.gamead.impl.topon.RewardAd;
import com.transsion.gamead.impl.topon.TopOnBaseAd;
import com.transsion.gamead.impl.topon.TopOnInterstitialAd;
import com.transsion.gamead.util.AdLog;

/**
 * 广告工厂
 * 单例构造
 */
public class AdFactory {

  private static final AdFactory instance = new AdFactory();
  private BaseAdImpl banner;
  private InterstitialAdImpl interstitial;
  private RewardAdImpl reward;

  private AdFactory() {

  }

  public static AdFactory getInstance() {
    return instance;
  }

  public BaseAdImpl getBanner() {
    if (banner != null) return banner;
    // Example: type 2 yields AdmobBaseAd; type 0 falls to default and returns null.
    switch (AdConfigManager.useDefaultSourceType()) {
      case 1:
        banner = new HsAdBase();
        break;
      case 2:
        banner = new AdmobBaseAd();
        break;
      case 3:
        banner = new TopOnBaseAd();
        break;
      default:
    }
    return banner;
  }

  public InterstitialAdImpl getInterstitial() {
    if (interstitial != null) return interstitial;
    switch (AdConfigManager.useDefaultSourceType()) {
      case 1:
        AdLog.debug("GAD_Interstitial", "Create interstitial ad impl by hs.");
        interstitial = new HsInterstitialAd();
        break;
      case 2:
        AdLog.debug("GAD_Interstitial", "Create interstitial ad impl by admob.");
        interstitial = new AdmobInterstitialAd();
        break;
      case 3:
        AdLog.debug("GAD_Interstitial", "Create interstitial ad impl by top on.");
        interstitial = new TopOnInterstitialAd();
        break;
      default:
    }
    return interstitial;
  }

  public RewardAdImpl getReward() {
    if (reward != null) return reward;
    switch (AdConfigManager.useDefaultSourceType()) {
      case 1:
        AdLog.debug("GAD_Reward", "Create reward ad impl by hs.");
        reward = new HsRewardAd();
        break;
      case 2:
        AdLog.debug("GAD_Reward", "Create reward ad impl by admob.");
        reward = new AdmobRewardAd();
        break;
      case 3:
        AdLog.debug("GAD_Reward", "Create reward ad impl by top on.");
        reward = new RewardAd();
        break;
      default:
    }
    return reward;
  }
}
