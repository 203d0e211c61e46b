/*
 * Reports whether an ad load succeeded or failed with a code and message.
 */
package com.transsion.gamead;

public interface AdLoadListener {

    void onAdLoaded();

    void onError(int code, String message);
}
