/*
 * Loads and shows an AdMob rewarded ad for AbstractRewardAd, keeping at most one loaded
 * RewardedAd. requestLoad starts RewardedAd.load with the application context and the SDK's reward
 * unit id. RewardLoadCallback stores the ad on success, or passes failures to handleLoadFailure or
 * the load listener. doShow attaches a full-screen callback that reports to adHelper and forwards
 * events to the show listener, and clears the ad after dismissal or a failed show. doRelease drops
 * the ad and every listener, and a null context is treated as a destroyed instance that releases
 * instead of loading.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.AdEvent;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.ExtendedAdListener;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.callback.AbstractRewardAd;
import com.transsion.gamead.control.AdSwitch;
import com.transsion.gamead.util.AdLog;

public class AdmobRewardAd extends AbstractRewardAd {

  /**
   * A rewarded ad is shown once, so this holds the only ad ready to show, and isLoaded tests it.
   */
  private RewardedAd rewardedAd;
  private RewardLoadCallback adLoadCallback;
  private ExtendedAdListener showListener;
  private AdLoadListener loadListener;

  /**
   * Only records the listener that RewardLoadCallback reports to; the request itself is sent by
   * requestLoad.
   */
  @Override protected void startLoad(AdLoadListener listener) {
    loadListener = listener;
  }

  @Override
  protected void onLoadFailed(int code, String message, AdLoadListener listener) {
    AdLog.error("GAD_Reward","Retry much times! Stop to retry load by admob.");
    if (null != listener){
      listener.onError(code,message);
    }
  }

  @Override
  protected void doShow(final Activity activity, final ExtendedAdListener listener) {
    AdLog.debug("GAD_Reward","Call show reward by admob.");
    // Keeps the application context of the showing activity, so later loads, including the
    // automatic reload after dismissal, have a context.
    context = activity.getApplicationContext();
    showListener = listener;
    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

      @Override public void onAdClicked() {
        super.onAdClicked();
        AdLog.info("GAD_Reward","On click reward ad by admob.");
        adHelper.click().report();
        if (null != showListener){
          showListener.onAdClicked();
        }
      }
      @Override public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdLog.info("GAD_Reward","On close reward ad by admob.");
        adHelper.close().report();
        // A rewarded ad is single-use, so clearing it makes isLoaded false until the next load.
        rewardedAd = null;
        // The next ad is requested before onAdClosed reaches the listener, so loading is already
        // true when the listener reacts.
        if (AdConfigManager.canPreloadVideos()){
          AdLog.debug("GAD_Reward","Auto load next reward ad by admob.");
          requestLoad();
        }
        if (null != showListener){
          showListener.onAdClosed();
        }
      }

      @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdLog.error("GAD_Reward","On reward ad failed to show by admob. The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());
        adHelper.showResult(false).report();
        // Clearing the failed ad stops it being shown again; unlike dismissal, no new load is
        // started here.
        rewardedAd = null;
        if (null != showListener){
          showListener.onAdFailed(adError.getCode(),adError.getMessage());
        }
      }

      @Override public void onAdImpression() {
        super.onAdImpression();
        AdLog.debug("GAD_Reward","On reward ad impression by admob.");
        if (null != showListener){
          showListener.onAdImpression();
        }
      }

      @Override public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (null != showListener){
          showListener.onAdOpened();
        }
        AdLog.info("GAD_Reward","On reward ad show by admob.");
        adHelper.showResult(true).report();
      }
    });
    // The reward is forwarded as an AdEvent.REWARDED event, separate from the close event sent on
    // dismissal.
    rewardedAd.show(activity, new OnUserEarnedRewardListener() {

      @Override public void onUserEarnedReward(RewardItem rewardItem) {
        AdLog.debug("GAD_Reward","On get reward by admob.");
        adHelper.reward().report();
        if (null != showListener){
          showListener.onEvent(AdEvent.REWARDED);
        }
      }
    });
  }

  @Override
  protected boolean isLoaded() {
    // rewardedAd is set only in onAdLoaded. It is cleared on load failure, on dismissal, on a failed
    // show and in doRelease.
    return null != rewardedAd;
  }

  /**
   * Sets loading before the asynchronous request. Without a context, it clears loading and
   * releases instead of loading.
   */
  @Override
  protected void requestLoad() {
    loading = true;
    AdRequest adRequest = new AdRequest.Builder().build();
    if (null != context){
      AdLog.debug("GAD_Reward","Call load reward ad by admob, the ad unit = " + AdSdk.getInstance().rewardUnitId);
      // A fresh callback is made for each request and kept in adLoadCallback; doRelease clears
      // that field.
      adLoadCallback = new RewardLoadCallback();
      RewardedAd.load(context.getApplicationContext(), AdSdk.getInstance().rewardUnitId, adRequest,adLoadCallback);
    }else {
      AdLog.debug("GAD_Reward","Can not get context,maybe reward is on destroy.");
      loading = false;
      release();
    }
  }

  @Override protected void doRelease() {
    AdLog.debug("GAD_Reward","On reward destroy by admob.");
    if (null != rewardedAd) {
      // Detaching the content callback means an ad still on screen no longer calls into this
      // object.
      rewardedAd.setFullScreenContentCallback(null);
      rewardedAd = null;
    }
    adLoadCallback = null;
    loadListener = null;
    showListener = null;
    loading = false;
  }

  private class RewardLoadCallback extends RewardedAdLoadCallback{

    /**
     * Clears the ad and loading before deciding. With no context, it reports the error and
     * releases without a retry. Otherwise, while AdSwitch is enabled, handleLoadFailure receives
     * the failure; when disabled, the load listener gets the error directly.
     */
    @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
      super.onAdFailedToLoad(loadAdError);
      final int errorCode = loadAdError.getCode();
      final String message = loadAdError.getMessage();
      AdLog.error("GAD_Reward","On load reward error by admob , the error code = " + errorCode + ", the error message = " + message);

      adHelper.loadResult(false).report();
      rewardedAd = null;
      loading = false;
      if (null == context){
        AdLog.debug("GAD_Reward","Can not get context,maybe reward is on destroy. Stop to retry.");
        if (null != loadListener){
          loadListener.onError(errorCode,message);
        }
        release();
        return;
      }

      released = false;
      if(AdSwitch.getInstance().isEnabled()){
        handleLoadFailure(errorCode,message,loadListener);
      }else {
        if (null != loadListener){
          loadListener.onError(errorCode,message);
        }
      }
    }

    /**
     * An ad that arrives after the context was cleared is released rather than stored. Otherwise
     * the state is reset, the success is tracked and loading ends before the ad is stored.
     */
    @Override public void onAdLoaded(RewardedAd rewardedAd) {
      super.onAdLoaded(rewardedAd);
      AdLog.debug("GAD_Reward","On load reward successful by admob.");
      if (null == context){
        AdLog.error("GAD_Reward","Reward ad was loaded,but context is null,maybe ad had bean destroy.");
        release();
        return;
      }

      released = true;
      resetState();
      adHelper.loadResult(true).report();
      loading = false;
      // Stored before onAdLoaded is delivered, so the listener may show the ad right away.
      AdmobRewardAd.this.rewardedAd = rewardedAd;
      if (null != loadListener){
        loadListener.onAdLoaded();
      }
    }
  }

}
