/*
 * Finds or lazily creates the banner ad object for an activity and caches it on the holder that
 * ActivityLifecycleObserver returns for that activity. A later call for the same holder gets the
 * cached object back without building another. Creation uses double-checked locking: a fast
 * unlocked read, then a second read under bannerLock before building. A null layoutParams turns
 * the call into a lookup only, so callers that just want to close a banner never cause one to be
 * built.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.transsion.gamead.callback.BannerAdImpl;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.impl.admob.AdmobBannerAd;
import com.transsion.gamead.impl.hs.HsBannerAd;
import com.transsion.gamead.impl.topon.GameBannerAd;

public class AdLifecycleHelper {
    /**
     * bannerLock serializes banner creation across threads so two concurrent first calls cannot
     * both build and store an ad.
     */
    private static final Object bannerLock = new Object();
    private static final Object interstitialLock = new Object();
    private static final Object rewardLock = new Object();
    private static final Object reservedLock = new Object();
    private static final Object spareLock = new Object();
    private static final Object extraLock = new Object();

    public static BannerAdImpl getBannerAd(Activity activity, ViewGroup.LayoutParams layoutParams) {
        ActivityLifecycleObserver.ActivityHolder holder = ActivityLifecycleObserver.getHolder(activity);
        BannerAdImpl miniWindowAd = holder.controller;
        // With null params a missing banner is never created, so the method returns the cached ad
        // or null.
        boolean empty = layoutParams == null;
        if (miniWindowAd == null) {
            synchronized (bannerLock) {
                // Re-read under the lock because another thread may have stored an ad between the
                // unlocked read and acquiring the lock.
                miniWindowAd = holder.controller;
                if (miniWindowAd == null && !empty) {
                    // 2 = AdMob, 3 = TopOn, 1 = HS
                    int sourceType = AdConfigManager.useDefaultSourceType();
                    // A source type matching none of the three branches leaves miniWindowAd null,
                    // so null is stored and returned and the next call with params retries
                    // creation.
                    if (sourceType == 2) {
                        miniWindowAd = new AdmobBannerAd.Builder(activity, layoutParams).build();
                    } else if (sourceType == 3) {
                        miniWindowAd = new GameBannerAd.Builder(activity, layoutParams).build();
                    } else if (sourceType == 1) {
                        miniWindowAd = new HsBannerAd.BannerBuilder(activity, layoutParams)
                                .setDebug(AdSdk.getInstance().debuggable || Log.isLoggable("GameBannerAd", Log.VERBOSE)).build();
                    }
                    if (Log.isLoggable("GameBannerAd", Log.VERBOSE)) {
                        Log.v("GameBannerAd", "AdLIfecycleHelper getBannerAd()-> adSource = " + sourceType + " , gameBannerAd = " + miniWindowAd);
                    }
                    // Stored even when null, which keeps the holder empty rather than caching a
                    // failed build.
                    holder.controller = miniWindowAd;
                }
            }
        }
        return miniWindowAd;
    }

}
