/*
 * Ad event callbacks plus a generic hook that receives an AdEvent object.
 */
package com.transsion.gamead;

public interface ExtendedAdListener extends AdEventListener {
    void onEvent(AdEvent event);
}
