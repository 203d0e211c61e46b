/*
 * Runnable that starts requestUploadSign; the observer given to the constructor is not stored.
 */
package com.transsion.gamecore.apihelper;

class UploadSignTask implements Runnable {
    UploadSignTask(NetStateObserver observer) {

    }

    @Override public void run() {
        SignUploadHelper.requestUploadSign();
    }
}
