/*
 * Watches the network state: any value other than -1 starts an upload-sign attempt on the shared
 * executor, unless a request is in flight or one has already succeeded.
 */
package com.transsion.gamecore.apihelper;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer<Integer> {
    @Override public void onChanged(Integer networkState) {
        // -1 表示无网络
        if (networkState != -1 && !SignUploadHelper.isUploading()) {
            GameCoreInitializer.get().executor.execute(
                new UploadSignTask(this));
        }
    }
}
