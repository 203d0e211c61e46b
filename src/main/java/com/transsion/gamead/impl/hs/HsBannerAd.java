/*
 * Shows a banner from the mediation SDK inside a container view of the host activity.
 * BannerBuilder finds or creates the container. The constructor checks the unit id and container
 * once and freezes any failure in errorCode. show reports a stats request and calls showAdView,
 * which replaces any banner already in the container and starts a load. adSetupState gates
 * showAdView, so a second call does nothing until close resets it to 0; reloadAd goes through the
 * same path.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TBannerView;
import com.transsion.gamead.AdCallback;
import com.transsion.gamead.AdSdk;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.callback.BaseAdLoader;
import com.transsion.gamead.callback.BannerAdImpl;
import com.transsion.gamead.util.AdLog;
import com.transsion.gamead.util.AdStatsTracker;

public class HsBannerAd extends BaseAdLoader implements BannerAdImpl {

    private static final String TAG = "GAD_Banner";

    private final boolean debug;
    private final String adUnitId;
    private final AdStatsTracker statsTracker;
    private final ViewGroup container;
    private final Integer errorCode;
    private String errorMessage;
    private TBannerView bannerView;
    private AdCallback callback;
    /**
     * 0 means no banner is set up and 1 means showAdView has attached one; only close sets it back
     * to 0.
     */
    private int adSetupState = 0;

    /**
     * Creates new container of ad view.
     */
    static ViewGroup createBannerContainer(
            Activity activity, ViewGroup.LayoutParams layoutParams) {

        // The container gets the shared bannerContainer id, so a later BannerBuilder on the same
        // activity finds and reuses it instead of adding another.
        AdLog.info(TAG, "Create banner ad container.");
        FrameLayout container = new FrameLayout(activity);
        container.setId(AdViewIds.bannerContainer);
        activity.addContentView(container, layoutParams);
        return container;
    }

    private HsBannerAd(BannerBuilder builder) {
        super("GameBannerAd");

        debug = builder.debug;

        this.adUnitId = AdUtils.getBannerUnitId();
        statsTracker = new AdStatsTracker(adUnitId);

        ViewGroup container = builder.container;
        Activity activity = builder.activity;
        String errMsg = "";
        Integer errCode = null;
        // The unit id check comes first, so a blank id yields -2 even when the activity is also
        // missing; for example " " trims to length 0 and gives -2.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            errCode = -2;
            errMsg = "no place id.";
        } else if (container == null || activity == null || activity.isDestroyed()) {
            errCode = -1;
            errMsg = "activity is null or destroyed";
        }

        if (errCode != null) {
            // On failure the container is dropped, so later calls never touch a view and each show
            // only reports errorCode and errorMessage.
            container = null;
            this.errorCode = errCode;
            this.errorMessage = errMsg;
        } else {
            this.errorCode = null;
        }

        this.container = container;
    }

    @Override
    public void close() {
        // A failed instance never created a banner, and its container is null.
        if (this.errorCode != null) {
            return;
        }

        TBannerView view = this.bannerView;
        if (view == null) {
            return;
        }
        // Resetting the state lets the next show set up a fresh banner.
        this.adSetupState = 0;
        this.bannerView = null;
        view.destroy();
        container.removeView(view);
        // Clearing the id keeps findViewById(bannerAdView) from matching this detached view.
        view.setId(0);
    }

    @Override
    protected void reloadAd() {
        // Goes through the same gate as show, so it does nothing while a banner is already set up
        // (adSetupState 1).
        showAdView((AdCallback) listener);
    }

    @Override
    public void show(Activity activity, AdCallback listener) {
        AdLog.info(TAG, "Request show banner by hs.");
        this.callback = listener;
        this.listener = listener;

        // A blank unit id is answered here with -1 and no stats request, before showAdView could
        // report the -2 recorded by the constructor.
        if (adUnitId != null && adUnitId.trim().length() != 0) {
            statsTracker.showRequest().report();
            showAdView(listener);
        } else {
            if (debug) {
                Log.d("GameBannerAd", "Hisavana Banner AD Unit Id is not Set!");
            }
            this.listener.onError(-1, "Hisavana Banner AD Unit Id is not Set!");
        }
    }

    private void showAdView(AdCallback listener) {
        int status = 0;
        if (errorCode != null) {
            listener.onError(errorCode, errorMessage);
            AdLog.warn(TAG, "Ad view null, the reason code = " + errorCode
                    + ", message = " + errorMessage);
        } else {
            // Example: the first call with no error sees state 0, so status is 1 and setup
            // proceeds; a second call before close sees state 1, so status is 0 and it returns
            // without telling the listener.
            status = adSetupState == 0 ? 1 : 0;
        }
        if(status == 0) {
            return;
        }

        if (debug) {
            Log.d("GameBannerAd", "internalShow()-> ");
        }

        adSetupState = 1;

        ViewGroup container = this.container;
        // First clear last ad for reload
        View oldAd = container.findViewById(AdViewIds.bannerAdView);
        // The old banner may belong to another instance sharing this container, so it is destroyed
        // and its id cleared before the new one takes bannerAdView.
        if(oldAd instanceof TBannerView) {
            TBannerView last = (TBannerView) oldAd;
            last.destroy();
            container.removeView(last);
            last.setId(0);
        }

        // The banner is built on the application context from AdSdk, not on the activity.
        Application application = AdSdk.getInstance().application;
        TBannerView bannerView = new TBannerView(application);

        bannerView.setAdUnitId(adUnitId);
        AdLog.info(TAG, "HS banner id = " + adUnitId);
        bannerView.setAdSize(0);
        bannerView.setId(AdViewIds.bannerAdView);
        if (debug) {
            Log.v("GameBannerAd", "createAdView()-> adUnitId = " + adUnitId);
        }
        AdLog.info(TAG, "Ad unit id = " + adUnitId);
        // Each new banner gets its own BannerListener, bound to this instance and its tracker.
        bannerView.setRequestBody(new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(new BannerListener(this, statsTracker, debug))
                .build());
        this.bannerView = bannerView;

        if (adSetupState != 1) {
            if (debug) {
                Log.v("GameBannerAd", "setupAdView()-> adSetupState = " + adSetupState + " ad may be has closed");
            }
            return;
        }

        // Width fills the container while height follows the ad content.
        bannerView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(bannerView);
        AdLog.info(TAG, "Call hs show banner.");
        // loadAd runs only after the view is in the container.
        bannerView.loadAd();
    }

    /**
     * Carries the owning banner, its tracker and the debug flag into the SDK's ad callbacks;
     * loaded starts false for each new banner.
     */
    private static class BannerListener extends TAdListener {

        private boolean loaded = false;

        private final HsBannerAd banner;
        private final AdStatsTracker statsTracker;
        private final boolean debug;

        private BannerListener(HsBannerAd banner, AdStatsTracker statsTracker, boolean debug) {
            this.banner = banner;
            this.statsTracker = statsTracker;
            this.debug = debug;
        }
    }

    public static class BannerBuilder {

        private final Activity activity;
        private final ViewGroup container;
        private boolean debug;

        /**
         * An existing bannerContainer view that is a ViewGroup is reused. If none exists and lp is
         * given, a new one is added to the activity. Otherwise (null activity, a non-ViewGroup
         * view, or null lp) the container is null, and the built instance fails with -1 unless the
         * unit id is blank.
         */
        public BannerBuilder(Activity activity, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            ViewGroup container;
            if (activity == null) {
                container = null;
            } else {
                View viewById = activity.findViewById(AdViewIds.bannerContainer);
                if (viewById instanceof ViewGroup) {
                    container = (ViewGroup) viewById;
                } else if (viewById == null && lp != null) {
                    container = createBannerContainer(activity, lp);
                } else {
                    container = null;
                }
            }
            this.container = container;
        }

        public BannerBuilder setDebug(boolean enabled) {
            this.debug = enabled;
            return this;
        }

        /**
         * Checks run in the constructor, so build does not throw for a bad activity or container;
         * it returns an instance that reports the error when shown.
         */
        public HsBannerAd build() {
            return new HsBannerAd(this);
        }
    }

}
