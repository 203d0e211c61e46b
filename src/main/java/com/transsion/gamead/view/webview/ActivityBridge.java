/*
 * Exposes two JavaScript methods that store values in the shared ConsentStore and read them back,
 * under a key and a request code.
 */
package com.transsion.gamead.view.webview;

import android.webkit.JavascriptInterface;

import com.transsion.gamead.policy.consent.ConsentStore;

public class ActivityBridge {

    @JavascriptInterface
    public int startActivity(String key, int requestCode, String data) {
        ConsentStore store = (ConsentStore) ConsentStore.getInstance();
        if (store.getListenerState() == 1) {
            store.setStatus(key, requestCode, data);
        }
        return store.getListenerState();
    }

    @JavascriptInterface
    public int obtainActivityResult(String key, int requestCode) {
        ConsentStore store = (ConsentStore) ConsentStore.getInstance();
        return store.getStatus(key, requestCode);
    }
}
