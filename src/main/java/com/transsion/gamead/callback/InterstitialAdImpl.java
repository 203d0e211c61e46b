/*
 * Loading needs only a Context, while showing needs an Activity; isAdLoaded lets a caller check
 * readiness before calling show.
 */
package com.transsion.gamead.callback;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.AdEventListener;
import com.transsion.gamead.AdLoadListener;

/**
 * The interstitial ad, as AdManager calls it.
 */
public interface InterstitialAdImpl {

    void show(Activity activity, AdEventListener listener);

    void load(Context context, AdLoadListener listener);

    boolean isAdLoaded();

    void release();
}
