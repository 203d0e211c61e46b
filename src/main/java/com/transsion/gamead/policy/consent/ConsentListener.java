/*
 * Callback that ConsentStore.setStatus invokes after it saves consent for an ad type and offset.
 */
package com.transsion.gamead.policy.consent;

public interface ConsentListener {

    void onConsentChanged(String adType, int location, String adName);

}
