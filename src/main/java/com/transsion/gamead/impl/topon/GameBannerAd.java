/*
 * Creates, shows, refreshes and closes a TopOn banner inside a `FrameLayout` container found or
 * created by `Builder`. The constructor records an error code when the placement id is blank or
 * the container/activity is unusable, and every later load reports that code. `show` stores the
 * activity and callback, reports a show request, then calls `loadBanner`. `loadBanner` replaces
 * any previous banner view, then calls `showBanner` at once or via `BannerPreDrawListener`.
 * `showBanner` adds and loads the view and starts the `BannerRefreshTask` chain. `state` gates
 * these steps, and `close` resets it.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.callback.BaseAdLoader;
import com.transsion.gamead.callback.BannerAdImpl;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AdStatsTracker;

import java.util.HashMap;
import java.util.Map;

public class GameBannerAd extends BaseAdLoader implements BannerAdImpl {

    /**
     * Set by `show`; used as the context for new banner views and checked by the refresh task for
     * visibility and destruction.
     */
    Activity activity;
    /**
     * The current banner view. `close` sets it to null, and the refresh task compares it by
     * identity to decide whether to keep running.
     */
    ATBannerView adView;
	private AdCallback callback;
	private final String placementId = AdUtils.getBannerUnitId();
    private AdStatsTracker statsTracker = new AdStatsTracker(placementId);

    private final BannerListener bannerListener;
    private final ViewGroup container;

    /**
     * Null when the banner is usable. It is -2 for a blank placement id and -1 for a missing
     * container or activity, or a destroyed activity.
     */
    private final Integer errorCode;
    private String errorMessage;

    /**
     * 横幅广告的监听器
     */
    private static class BannerListener implements ATBannerListener {
        GameBannerAd bannerAd;
        AdStatsTracker statsTracker;

        private BannerListener(GameBannerAd bannerAd, AdStatsTracker statsTracker) {
            this.bannerAd = bannerAd;
            this.statsTracker = statsTracker;
        }

    }

    /**
     * 当前的状态
     */
    private int state = 0;//0= 没有开始，1=加载中，2=显示中
    /**
     * Adds a new `FrameLayout` with the shared banner container id to the activity, so a later
     * `Builder` for the same activity finds and reuses it.
     */
    static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams params) {
        ViewGroup newView = new FrameLayout(activity);
        newView.setId(AdViewIds.bannerContainerId);
        activity.addContentView(newView,params);
        return newView;
    }

    /**
     * 展示布局。
     * @param loadedView 加载好的广告
     * @param container 容器
     * @param width 容器的宽度
     */
    final void showBanner(ATBannerView loadedView, ViewGroup container, int width){
        // `close` between `loadBanner` and a delayed pre-draw resets `state` to 0, so a pending
        // show does nothing.
        if(state != 1){
            AdLog.d("GAD_Banner","Banner may be has closed.");
            return;
        }
        Display display = ((WindowManager) AdSdk.getInstance().application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        // Converts pixels to dp for logging; for example, 1080 px at density 3.0 gives 360.
        int format_size = (int) (width / metric.density);
        AdLog.d("GAD_Banner","TopOn banner size = " + width + " , formatSize = " + format_size);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadedView.setLayoutParams(params);
        container.addView(loadedView);
        AdLog.d("GAD_Banner","Call show banner by top on.");
        loadedView.loadAd();
        this.state = 2;
        // A refresh interval of 0 or less means no refresh chain is started.
        if(AdConfigManager.getRefreshInterval() > 0){
            AdSdk.getInstance().handler.postDelayed(new BannerRefreshTask(this), AdConfigManager.getRefreshInterval());
        }
    }

    /**
     * 创建横幅广告，并放置在我们创建的[android.widget.FrameLayout]控件中。
     *
     * @param callback 广告加载时的回掉
     */
    private void loadBanner(AdCallback callback) {
        // A banner built with an error never loads; each attempt reports the stored code and
        // message to the callback, if one is given.
        if(null != errorCode){
            if(null != callback){
                callback.onError(errorCode,errorMessage);
            }
            return;
        }

        // Loading (1) or showing (2) blocks a new load; `close` is the only place here that
        // returns `state` to 0.
        if(state != 0){//已经是加载中了，无法重复调用。
            return;
        }

        AdLog.d("GAD_Banner","Config banner view by top on.");
        state = 1;
        //先删除原来的广告视图。
        ViewGroup container = this.container;

        int adViewId = AdViewIds.bannerAdViewId;
        // Any earlier banner in this container carrying the banner view id is removed, detached
        // from its listener and destroyed before a new one is created.
        View oldAdView = container.findViewById(adViewId);
        if (null != oldAdView && oldAdView instanceof ATBannerView) {
            AdLog.d("GAD_Banner","Clean old ad view by top on.");
            //仅仅可能是原来创建的横幅广告。
            ATBannerView oldAd = (ATBannerView) oldAdView;
            container.removeView(oldAd);
            oldAd.setId(0);
            oldAd.setBannerAdListener(null);
            oldAd.destroy();
        }
        // Without an activity, the banner view is built on the application context.
        if(activity == null){
            Application application = AdSdk.getInstance().application;
            this.adView = new ATBannerView(application);
        }else{
            this.adView = new ATBannerView(activity);
        }
        this.adView.setId(adViewId);
        this.adView.setPlacementId(placementId);
        this.adView.setBannerAdListener(this.bannerListener);

        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("adaptive_type", 0);
        settings.put("adaptive_orientation", 0);
        this.adView.setLocalExtra(settings);
        AdLog.d("GAD_Banner","Create ad view , the ad unit id = " + placementId);
        ATBannerView loadedView = this.adView;
        int width = container.getMeasuredWidth();
        // If the container is already measured, the banner is shown now; otherwise showing waits
        // for the first pre-draw with a positive width.
        if(width > 0){
            showBanner(loadedView, container, width);
        }else{
            container.getViewTreeObserver().addOnPreDrawListener(new BannerPreDrawListener(this, container, loadedView));
        }
    }

    @Override
    public void close(){
        AdLog.d("GAD_Banner","Call to closed banner ad by top on.");
        // A banner with an error never created a view, so there is nothing to close.
        if(errorCode != null){
            return;
        }
        if(this.adView == null){
            return;
        }
        // Resetting `state` lets `loadBanner` run again. Clearing `adView` makes a pending refresh
        // task stop at its identity check.
        this.state = 0;
        ATBannerView bannerView = this.adView;
        this.adView = null;
        container.removeView(bannerView);
        bannerView.setId(0);
        bannerView.setBannerAdListener(null);
        bannerView.destroy();
    }

    @Override
    protected void reloadAd(){
        // Reloads with the callback kept in the base loader's `listener`, which `show` sets.
        loadBanner((AdCallback)super.listener);
    }

    public static class Builder {

        private final ViewGroup container;
        private final Activity activity;

        /**
         * If the activity already holds a `ViewGroup` with the container id, it is reused; with no
         * such view and non-null params, one is created. Otherwise the container is null, which
         * the constructor turns into error -1.
         */
        public Builder(Activity activity, ViewGroup.LayoutParams params){
            this.activity = activity;
            if(activity == null){
                this.container = null;
            }else{
                View preView = activity.findViewById(AdViewIds.bannerContainerId);
                if(preView instanceof ViewGroup){
                    AdLog.d("GAD_Banner","Get the created banner container by top on.");
                    this.container = (ViewGroup)preView;
                }else if(preView == null && params != null){
                    AdLog.d("GAD_Banner","Create banner ad container by top on.");
                    this.container = createContainer(activity,params);
                }else{
                    this.container = null;
                }
            }
        }


        public GameBannerAd build(){
            return new GameBannerAd(this);
        }
    }

    /**
     * 广告布局的创建
     * @param builder 广告布局生成器对象
     */
    private GameBannerAd(Builder builder){
        super("GameBannerAd");
        ViewGroup bannerViewContainer = builder.container;
        Activity activity = builder.activity;
        Integer errorCode;
        String errorMessage = "";
        // The placement id is checked before the container, so a blank id yields -2 even when the
        // activity is also missing.
        if(placementId == null || placementId.trim().length() == 0){
            errorCode = -2;
            errorMessage = "no place id.";
        }else if(bannerViewContainer == null || activity == null || activity.isDestroyed()){
            errorCode = -1;
            errorMessage = "activity is null or destroyed";
        }else{
            errorCode = null;
        }
        if(null != errorCode){
            this.container = null;
            this.bannerListener = null;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }else{
            this.bannerListener = new BannerListener(this,statsTracker);
            this.container = bannerViewContainer;
            this.errorCode = null;
        }
    }

    /**
     * 加载横幅广告
     */
    @Override
    public void show(Activity activity, AdCallback callback) {
        AdLog.d("GAD_Banner","Try to show banner by top on.");
        this.callback = callback;
        super.listener = callback;
        this.activity = activity;
        // The placement id is checked again here, and the callback receives -1 rather than the
        // constructor's -2.
        if(placementId == null || placementId.trim().length() == 0){
            super.listener.onError(-1,"TopOn Banner AD Unit Id is not Set!");
            AdLog.e("GAD_Banner","TopOn Banner AD Unit Id is not Set!");
            return;
        }

        // loads and prepares the banner for immediate display
        statsTracker.showRequest().report();
        // Reaches `loadBanner` after the show request has been reported to the stats tracker.
        loadBanner(callback);
    }
}
