/*
 * Shows an AdMob anchored adaptive banner inside a container view of an activity, and reports its
 * events to a stats tracker and to the caller's callback. The Builder finds or creates the
 * container, and the constructor records a fail reason when the unit id is blank or the container
 * or activity is unusable. show stores the callbacks and calls determineSize, which moves
 * adSetupState from initialized to preparing and builds a fresh AdView. It then calls setupAdView
 * at once, or later from a pre-draw listener once the container has a width. setupAdView loads the
 * ad, marks the banner as displaying and may start a refresh chain, and close returns the state to
 * initialized so show can run again.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.callback.BaseAdLoader;
import com.transsion.gamead.callback.BannerAdImpl;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AdStatsTracker;
import com.transsion.gamecore.util.GameSDKUtils;

public class AdmobBannerAd extends BaseAdLoader implements BannerAdImpl {

  /**
   * Read once when the class loads, so the verbose logs appear only if the tag was loggable at
   * VERBOSE at that moment.
   */
  static final boolean debugEnabled = Log.isLoggable("GameBannerAd", Log.VERBOSE);
  private AdStatsTracker tracker;
  /**
   * determineSize moves the state from INITIALIZED to PREPARING, setupAdView moves it to
   * DISPLAYING, and close returns it to INITIALIZED.
   */
  private static final int STATE_INITIALIZED = 0;
  private static final int STATE_PREPARING = 1;
  private static final int STATE_DISPLAYING = 2;

  private final ViewGroup container;
  private final BannerListener adListener;
  private final String adUnitId;
  /**
   * Non-null when the constructor rejected the banner: -2 for a blank unit id, -1 for a missing
   * container or a missing or destroyed activity. It makes determineSize report an error and makes
   * close a no-op.
   */
  private final Integer failReason;
  private String failMessage;
  /**
   * Package-private because BannerRefreshTask compares adView with the view it captured, and
   * checks the activity, to decide whether its chain is still current.
   */
  Activity activity;
  AdView adView;
  private AdCallback adCallback;
  private int adSetupState = STATE_INITIALIZED;

  /**
   * size is the container's measured width in pixels. It is called directly from determineSize, or
   * from BannerPreDrawListener after layout.
   */
  final void setupAdView(AdView adView, final ViewGroup parent, int size) {

    // If close ran while the pre-draw listener was still waiting, the state is back to
    // INITIALIZED, and the destroyed view must not be added or loaded.
    if (adSetupState != STATE_PREPARING) {
      if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> adSetupState = " + adSetupState + " ad may be has closed");
      AdLog.debug("GAD_Banner","Admob banner my be has closed.");
      return;
    }

    Application application = AdSdk.getInstance().application;

    WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    // The adaptive size API takes a width in dp, so pixels are divided by density and truncated,
    // e.g. 1080 px at density 2.75 gives 392 dp.
    final int formatSize = (int) (size / outMetrics.density);

    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> size = " + size + " , formatSize = " + formatSize);
    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(parent.getContext(), formatSize);
    adView.setAdSize(adSize);
    adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdSize.AUTO_HEIGHT));
    parent.addView(adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    if (debugEnabled) Log.v("GameBannerAd", "setupAdView()-> isTestDevice = " + adRequest.isTestDevice(application));

    AdLog.debug("GAD_Banner","Call show banner by admob.");
    adView.loadAd(adRequest);
    // The state becomes DISPLAYING as soon as the load is requested, not when it succeeds, so a
    // later show is rejected until close even if this load fails.
    adSetupState = STATE_DISPLAYING;

    // Handler.postDelayed takes milliseconds, so the interval is used as a millisecond delay. The
    // task captures the current adView, so its chain stops once close or a new show replaces that
    // view.
    if (AdConfigManager.getRefreshInterval() > 0) {
      AdLog.debug("GAD_Banner","Try refreshing admob banner for the first time");
      AdSdk.getInstance().handler.postDelayed(new BannerRefreshTask(this), AdConfigManager.getRefreshInterval());
    }
  }

  /**
   * Only a banner in the INITIALIZED state goes on. With a fail reason, the listener gets onError.
   * When already preparing or displaying, it only logs and returns, without any callback.
   */
  private void determineSize(AdCallback listener) {

    boolean canShow = false;

    if (failReason != null) {
      if (null != listener) listener.onError(failReason, failMessage);
    } else if (adSetupState == STATE_INITIALIZED) {
      canShow = true;
    }

    if (!canShow) {
      AdLog.debug("GAD_Banner","Invalid to return, maybe you should close banner first for admob.");
      return;
    }

    // Set before measuring so that a repeated show while waiting for layout is rejected.
    adSetupState = STATE_PREPARING;

    final ViewGroup parent = this.container;

    // drop an AdView left over in the container
    View viewById = parent.findViewById(AdViewIds.AD_VIEW_ID);

    if (viewById instanceof AdView) {
      AdView adView = (AdView) viewById;
      parent.removeView(adView);
      // The id is reset so the old view no longer matches AD_VIEW_ID lookups, and its listener is
      // cleared before destroy so no further events reach this banner.
      adView.setId(0);
      adView.setAdListener(null);
      adView.destroy();
      AdLog.debug("GAD_Banner","Fnish to close banner by admob.");
    }

    Application application = AdSdk.getInstance().application;

    AdView adView = new AdView(application);
    adView.setId(AdViewIds.AD_VIEW_ID);
    adView.setAdUnitId(adUnitId);
    adView.setAdListener(adListener);
    AdLog.debug("GAD_Banner","Create admob banner view, the ad unit id = " + adUnitId);

    // Stored so that close and BannerRefreshTask can tell which view is current.
    this.adView = adView;
    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " determineSize()-> parent = " + parent + " , adView = " + adView);
    // Before the first layout pass the measured width is 0, so sizing is deferred to a pre-draw
    // listener that retries every frame until the width is positive.
    final int size = parent.getMeasuredWidth();
    if (size > 0) {
      setupAdView(adView, parent, size);
    } else {
      parent.getViewTreeObserver().addOnPreDrawListener(new BannerPreDrawListener(this, parent, adView));
    }
  }

  /**
   * Uses the view with CONTAINER_ID when it is a ViewGroup. Only when no view has that id and
   * layout params are given does it create a new FrameLayout. Any other case, including a null
   * activity, leaves the container null, which the constructor turns into fail reason -1.
   */
  public static class Builder {

    private final Activity activity;
    private final ViewGroup container;

    public Builder(Activity activity, ViewGroup.LayoutParams layoutParams) {
      this.activity = activity;
      if (activity == null) {
        container = null;
      } else {
        View viewById = activity.findViewById(AdViewIds.CONTAINER_ID);
        if (viewById instanceof ViewGroup) {
          container = (ViewGroup) viewById;
        } else if (viewById == null && layoutParams != null) {
          container = createContainer(activity, layoutParams);
        } else {
          container = null;
        }
      }
    }

    public AdmobBannerAd build() {
      return new AdmobBannerAd(this);
    }

  }

  /**
   * Tags the FrameLayout with CONTAINER_ID and adds it over the content view, so a later Builder
   * for the same activity finds and reuses it.
   */
  static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams layoutParams) {
    ViewGroup container = new FrameLayout(activity);
    container.setId(AdViewIds.CONTAINER_ID);
    activity.addContentView(container, layoutParams);
    return container;
  }

  /**
   * Does nothing for a rejected banner or when no view exists. Clearing this.adView also ends any
   * refresh chain and makes a pending setupAdView return early.
   */
  @Override public void close() {
    AdLog.debug("GAD_Banner","Preparing to close banner by admob.");
    if (failReason != null) return;
    AdView adView = this.adView;
    if (adView != null) {
      adSetupState = STATE_INITIALIZED;
      this.adView = null;
      container.removeView(adView);
      adView.setId(0);
      adView.setAdListener(null);
      adView.destroy();
      AdLog.debug("GAD_Banner", "Fnish to close banner by admob.");
    }
  }

  /**
   * Reruns determineSize with the listener stored by show, cast to AdCallback; it creates a new
   * view only when the state is INITIALIZED.
   */
  @Override protected void reloadAd() {
    determineSize((AdCallback) listener);
  }

  /**
   * One instance serves every AdView this banner creates, so impressionRecorded stays true for the
   * banner's lifetime and only its first impression is reported as a show result.
   */
  private static class BannerListener extends AdListener {

    AdmobBannerAd banner;
    AdStatsTracker tracker;
    boolean impressionRecorded = false;

    @Override public void onAdClicked() {
      super.onAdClicked();
      AdLog.debug("GAD_Banner","On admob banner clicked.");
      tracker.click().report();
    }

    @Override public void onAdClosed() {
      GameSDKUtils.LOG.debug("Banner AD onAdClosed");
      AdLog.debug("GAD_Banner","Admob banner closed.");
      tracker.close().report();
      if (null != banner.adCallback) banner.adCallback.onAdClosed();
    }

    @Override public void onAdFailedToLoad(LoadAdError adError) {
      super.onAdFailedToLoad(adError);
      tracker.loadResult(false).report();
      banner.onLoadFailed(adError.getCode(),adError.getMessage(),"Admob banner failed to load.");
      AdLog.error("GAD_Banner","Admob banner fail to load , the code = " + adError.getCode() + ",the message = " + adError.getMessage());
    }

    @Override public void onAdImpression() {
      GameSDKUtils.LOG.debug("Banner AD onAdImpression");
      AdLog.debug("GAD_Banner","On admob banner impression");
      if (!impressionRecorded) {
        impressionRecorded = true;
        tracker.showResult(true).report();
      }
      if (null != banner.adCallback) banner.adCallback.onAdImpression();
    }

    @Override public void onAdLoaded() {
      AdLog.debug("GAD_Banner","Admob banner on loaded.");
      tracker.loadResult(true).report();
      banner.onLoadSuccess();
    }

    @Override public void onAdOpened() {
      GameSDKUtils.LOG.debug("Banner AD onAdOpened");
      AdLog.debug("GAD_Banner","Admob banner opened");
      if (null != banner.adCallback) banner.adCallback.onAdOpened();
    }

    private BannerListener(AdmobBannerAd banner, AdStatsTracker tracker) {
      this.banner = banner;
      this.tracker = tracker;
    }
  }

  /**
   * The same callback is stored both as adCallback, which BannerListener uses, and as the
   * inherited listener, which reloadAd uses.
   */
  @Override public void show(Activity activity, AdCallback listener) {
    AdLog.debug("GAD_Banner","Want show banner by admob.");
    this.activity = activity;
    this.adCallback = listener;
    this.listener = listener;
    // A blank unit id is reported here with -1, before the tracker or determineSize run.
    if ((null == adUnitId) || (adUnitId.trim().length() == 0)) {
      this.listener.onError(-1, "Admob Banner AD Unit Id is not Set!");
      AdLog.debug("GAD_Banner","Admob banner ad unit is not set!");
      return;
    }
    // Reported before the state check in determineSize, so a rejected repeat show is still counted
    // as a request.
    tracker.showRequest().report();
    determineSize(listener);
  }

  /**
   * The unit id is checked first, so a blank id yields -2 even when the activity is also missing.
   * On failure, container and adListener stay null.
   */
  private AdmobBannerAd(Builder builder) {
    super("GameBannerAd");

    if (debugEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> ");

    adUnitId = AdUtils.getBannerUnitId();
    tracker = new AdStatsTracker(adUnitId);
    Integer reason = null;
    String msg = "";
    ViewGroup containerView = builder.container;
    Activity activity = builder.activity;
    if ((adUnitId == null) || (adUnitId.trim().length() == 0)) {
      reason = -2;
      msg = "no place id.";
    } else if ((containerView == null) || (activity == null) || activity.isDestroyed()) {
      reason = -1;
      msg = "activity is null or destroyed";
    }

    if (debugEnabled)
      Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> activity = " + activity + " , containerView = " + containerView + " , adUnitId = " + adUnitId + " , reason = " + reason);

    if (reason != null) {
      this.container = null;
      this.adListener = null;
      this.failReason = reason;
      this.failMessage = msg;
    } else {
      this.adListener = new BannerListener(this, tracker);
      this.container = containerView;
      this.failReason = null;
    }
  }

}
