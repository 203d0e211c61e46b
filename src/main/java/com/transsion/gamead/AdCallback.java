/*
 * Abstract only so that it must be subclassed; every method has an empty default, so a game
 * overrides just the events it handles.
 */
package com.transsion.gamead;

/**
 * The banner's callback, kept by the banner as its AdLoadListener. Every method is empty for the
 * game to override; an error reaches onAdFailedToLoad.
 */
public abstract class AdCallback implements AdLoadListener {

    public void onAdFailedToLoad(int code, String message) {
    }

    @Override
    public void onError(int code, String message) {
        // Overriding onError itself skips this forwarding, and onAdFailedToLoad is then no longer
        // called.
        onAdFailedToLoad(code, message);
    }

    @Override
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
