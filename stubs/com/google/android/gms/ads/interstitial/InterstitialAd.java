/*
 * Stand-in for Google Mobile Ads' InterstitialAd: a plain stand-in full-screen ad (see StandInAd).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class InterstitialAd extends StandInAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // The AdRequest is ignored here.
        load(context, adUnitId, new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
