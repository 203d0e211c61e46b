/*
 * Stand-in for TopOn's ATInterstitialListener. The project's implementation overrides none of its
 * callbacks, so it declares none.
 */
package com.anythink.interstitial.api;

public interface ATInterstitialListener {
}
