/*
 * Turns CommonBridge UI requests from the page into H5Activity actions. A title style change
 * updates the overlay and the share button on the UI thread, and finish closes the activity.
 */
package com.transsion.gamead.view.activity;

import com.transsion.gamead.view.webview.CommonBridge;

class H5UiCallbackImpl implements CommonBridge.UiCallback {

    final H5Activity activity;

    H5UiCallbackImpl(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleStyleChanged(final int style) {
        // Called on the JavaBridge thread; the views change on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5Activity.updateLoadingVisibility(activity, style);
            }
        });
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
