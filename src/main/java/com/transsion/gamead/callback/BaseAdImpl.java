/*
 * Contract with a single method, so it can be implemented as a lambda.
 */
package com.transsion.gamead.callback;

import com.transsion.gamead.AdCallback;

public interface BaseAdImpl {
    /**
     * Receives the AdCallback once the implementer signals it is ready.
     */
    public void onReady(AdCallback callback);
}
