/*
 * Same shape as InterstitialAdImpl, except that show takes an ExtendedAdListener, the listener
 * that receives AdEvent values such as REWARDED.
 */
package com.transsion.gamead.callback;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.ExtendedAdListener;

/**
 * The rewarded ad, as AdManager calls it.
 */
public interface RewardAdImpl {

    void show(Activity activity, ExtendedAdListener listener);

    void load(Context context, AdLoadListener listener);

    boolean isAdLoaded();

    void release();
}
