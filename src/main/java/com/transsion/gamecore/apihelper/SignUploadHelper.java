/*
 * Sends the app key, package name and a SHA-256 of the app to the sign-upload endpoint, and
 * records success in encrypted storage under "sp.key.signupload". uploadState gates requests so
 * that at most one runs at a time. After a failure, a network observer stays registered so that a
 * later connection retries the request; after a success it is removed. Observers are added and
 * removed through tasks posted to the main-thread handler.
 */
package com.transsion.gamecore.apihelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.api.SignUploadApi;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.UploadSignInfo;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.Sha256Utils;

import app.common.core.AppContextHolder;

@SuppressLint("ApplySharedPref")
public class SignUploadHelper {
    /**
     * 0 means idle or last attempt failed, 1 means a request is in flight, and 2 means a request
     * succeeded; 2 is never reset, so later requestUploadSign calls return at once.
     */
    private static volatile int uploadState;

    private static volatile Observer<Integer> netStateObserver;
    private static String uploadSign;
    /**
     * Counts finished requests, both successes and failures; end stops automatic retries once the
     * count reaches 5.
     */
    private static int retryCount;

    static void removeNetObserver() {
        // Both observer methods lock the same string literal, and the field is cleared or set
        // before the task is posted, so repeated calls post at most one remove or add for each
        // observer.
        synchronized ("SignUploadHelper") {
            if (netStateObserver != null) {
                Observer<Integer> observer = netStateObserver;
                netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(
                    new RemoveObserverTask(observer));
            }
        }
    }

    static void addNetObserver() {
        synchronized ("SignUploadHelper") {
            if (netStateObserver == null) {
                Observer<Integer> observer = netStateObserver = new NetStateObserver();
                GameCoreInitializer.get().mainThreadHandler.post(new ObserveTask(observer));
            }
        }
    }

    /**
     * True both while a request is in flight and after a success.
     */
    static boolean isUploading() {
        return uploadState != 0;
    }

    /**
     * 获取UploadSign
     * 如果已缓存则直接获取
     * 如果没有缓存则在第一次请求
     */
    public static String getUploadSign() {
        if (Thread.holdsLock(SignUploadHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        synchronized (SignUploadHelper.class) {
            String ret;
            synchronized (SignUploadHelper.class) {
                if (TextUtils.isEmpty(uploadSign)) {
                    uploadSign = EncryptSP.getString("sp.key.signupload", null);
                }
                ret = uploadSign;
            }
             // An empty value starts a request, but this call still returns the empty value; the
             // request runs asynchronously, and after a success later calls read "success" from
             // storage.
             if(TextUtils.isEmpty(ret)){
                 requestUploadSign();
             }else{
                 GameSDKUtils.LOG.log("Get UploadSign from storage is " + ret);
             }
             return ret;
        }
    }

    /**
     * 同步后台signupload给的逻辑，相当于在对应的接口进行调用
     */
    public static void requestUploadSign() {
        // Check and set under the class lock, so concurrent callers start at most one request; the
        // state is 1 before any work is done.
        synchronized (SignUploadHelper.class) {
            if (isUploading()) {
                return;
            }
            uploadState = 1;
        }
        //构建ReuquestForMat
        GameCoreInitializer initializer = GameCoreInitializer.get();
        UploadSignInfo info = new UploadSignInfo();
        info.appKey = initializer.appKey;
        String sha256 = Sha256Utils.sha256(AppContextHolder.getmContext());
        info.sha256 = sha256;
        info.packageName = AppContextHolder.getmContext().getPackageName();
        GcmEncryptResult result = DataParse.requestFormat(info);
        // Encryption failure resets the state to 0 so a later call can try again; no observer is
        // added on this path.
        if (result == null) {
            uploadState = 0;
            return;
        }
        GameSDKUtils.LOG.log("sha256 " + sha256);
        //请求结果回调
        RetrofitHelper.create(SignUploadApi.class).uploadSign(result.requestFormat)
            .enqueue(new EncryptCB<String>() {
                private boolean succeeded;

                // Runs after every request. Example: the first request fails while the network is
                // up, so retryCount becomes 1, the state becomes 0, the observer stays and
                // requestUploadSign runs again at once, up to the fifth finished request. After a
                // success the retry call returns immediately because the state is 2.
                @Override public void end(int state, boolean success) {
                    retryCount++;
                    uploadState = succeeded ? 2 : 0;
                    //同步成功的话移除网络状态监听，否则保留
                    if (succeeded) {
                        removeNetObserver();
                    } else {
                        addNetObserver();
                    }
                    //没有到最大次数并且网络可用
                    if (retryCount < 5 &&
                        NetStateSync.getNetState() != -1) {
                        //重新请求
                        requestUploadSign();
                    }
                    GameSDKUtils.LOG.log("sync channel result is " + success);
                }

                // Only a successful, non-null response counts as success; anything else reaches
                // end as a failure. The stored value is the literal "success", not the response
                // data.
                @Override public void successful(boolean success, int code, String data) {
                    if (!success || data == null) {
                        return;
                    }
                    succeeded = true;
                    // Throws IllegalStateException if the callback thread already holds the class
                    // lock, before taking it to store the result.
                    if (Thread.holdsLock(SignUploadHelper.class)) {
                        throw new IllegalStateException("即将进入堆栈溢出啦");
                    }

                    synchronized (SignUploadHelper.class) {
                        EncryptSP.putString("sp.key.signupload", "success");
                    }
                    GameSDKUtils.LOG.log("sync channel successfully, new channel is " + data);
                }
            });
    }
}
