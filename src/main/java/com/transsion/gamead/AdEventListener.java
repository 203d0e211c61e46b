/*
 * Callbacks for an ad's open, close, failure, click and impression events.
 */
package com.transsion.gamead;

public interface AdEventListener {

    void onAdOpened();

    void onAdClosed();

    void onAdFailed(int code, String reason);

    void onAdClicked();

    void onAdImpression();
}
