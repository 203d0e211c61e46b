/*
 * Static ad unit ids read by AdManager and AppOpenManager, plus a flag that stops AppOpenManager's
 * automatic show on start.
 */
package com.eric.subgputils;

public class AdUnitIds {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String appOpenAdUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";

    public static boolean appOpenSuppressed = false;


}
