/*
 * JavaScript interface that H5WebView registers as "commonBridge". It lets the page close its
 * host, open deep links, read the advertising ID and a header JSON, report load completion and red
 * dot counts, change the title style and log analytics events. Requests go to a PageCallback or
 * UiCallback when one is set and are dropped otherwise. Methods run on the WebView's JavaBridge
 * thread, so receivers that touch views must switch threads themselves.
 */
package com.transsion.gamead.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.gamead.bean.BaseRequestBody;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.deeplink.DeepLinkHandler;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.DeviceParams;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CommonBridge {

    /**
     * Used when opening deep links.
     */
    private final Context context;
    /**
     * One Gson instance shared by header serialisation and trace parsing.
     */
    private final Gson gson;
    private PageCallback pageCallback;
    private UiCallback uiCallback;

    public CommonBridge(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    @JavascriptInterface
    public void finish() {
        if (uiCallback != null) {
            uiCallback.onFinish();
        }
    }

    @JavascriptInterface
    public boolean goByUrl(String deepLinkUrl) {
        return DeepLinkHandler.goByUrl(deepLinkUrl, context);
    }

    @JavascriptInterface
    public String obtainGAID() {
        return DeviceParams.gAId();
    }

    @JavascriptInterface
    public String obtainHttpHeader() {
        BaseRequestBody body = new BaseRequestBody(GameCoreInitializer.get().appKey);
        return gson.toJson(body);
    }

    /**
     * 当 html5 页面加载完成时
     */
    @JavascriptInterface
    public void receiverPageLoadFinish() {
        if (pageCallback != null) {
            pageCallback.onPageLoadFinished();
        }
    }

    @JavascriptInterface
    public void receiverRedDotsNumber(int number) {
        if (pageCallback != null) {
            pageCallback.onRedDotsChanged(number);
        }
    }

    @JavascriptInterface
    public void titleStyle(int style) {
        if (uiCallback != null) {
            uiCallback.onTitleStyleChanged(style);
        }
    }

    @JavascriptInterface
    public void trace(String data) {
        if (!TextUtils.isEmpty(data)) {
            HashMap<String, String> jsonMap = null;
            try {
                Type type = new TypeToken<HashMap<String, String>>() {}.getType();
                jsonMap = gson.fromJson(data, type);
            } catch (Exception e) {
            }
            if (jsonMap != null) {
                String target = jsonMap.get("target");
                if (target == null) {
                    target = "";
                }
                String action = jsonMap.get("action");
                if (action == null) {
                    action = "";
                }
                String result = jsonMap.get("result");
                if (result == null) {
                    result = "";
                }
                String value = jsonMap.get("value");
                if (value == null) {
                    value = "";
                }
                AdUtils.reportEvent(target, action, result, value);
            }
        }
    }

    /**
     * Called on whichever thread invoked the bridge method.
     */
    public interface UiCallback {
        void onTitleStyleChanged(int style);
        void onFinish();
    }

    /**
     * Called on whichever thread invoked the bridge method.
     */
    public interface PageCallback {
        void onRedDotsChanged(int number);
        void onPageLoadFinished();
    }
}
