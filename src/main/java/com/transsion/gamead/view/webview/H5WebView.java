/*
 * WebView that configures itself when constructed. JavaScript, DOM storage and database are
 * enabled, file access is off, mixed content is blocked, and pop-up windows are allowed. "GameSDK"
 * is added to the user agent, third-party cookies are accepted, and the view registers with
 * MobileAds. It installs its own H5WebViewClient and H5ChromeClient, and setEventListener hands
 * one EventListener to both. addJavascriptBridges must run before the bridge listener setters,
 * which do nothing while commonBridge is null.
 */
package com.transsion.gamead.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.util.MainThreadPoster;

public class H5WebView extends WebView {

    private H5WebViewClient webViewClient;
    private H5ChromeClient chromeClient;
    private CommonBridge commonBridge;

    public H5WebView(Context context) {
        super(context);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(){
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // The suffix is appended without a separating space.
        settings.setUserAgentString(settings.getUserAgentString() + "GameSDK");

        webViewClient = new H5WebViewClient();
        setWebViewClient(webViewClient);
        chromeClient = new H5ChromeClient();
        setWebChromeClient(chromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both calls run only on Lollipop or later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            MobileAds.registerWebView(this);
        }
    }

    /**
     * Interfaces become visible to JavaScript from the next page load, so this must run before
     * loadUrl. The CommonBridge is created once and kept with its callbacks, while each call adds
     * a new ActivityBridge.
     */
    public void addJavascriptBridges(){
        if (commonBridge == null) {
            commonBridge = new CommonBridge(getContext());
        }
        addJavascriptInterface(commonBridge, "commonBridge");
        addJavascriptInterface(new ActivityBridge(), "activityBridge");
    }

    public void setCommonBridgeListener(CommonBridge.PageCallback listener) {
        CommonBridge bridge = commonBridge;
        if (bridge != null) {
            bridge.setPageCallback(listener);
        }
    }

    /**
     * Unlike setCommonBridgeListener, the callback is set inside a Runnable passed to
     * MainThreadPoster.post rather than directly.
     */
    public void setCommonBridgeUIListener(final CommonBridge.UiCallback uiCallback) {
        if (commonBridge != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    commonBridge.setUiCallback(uiCallback);
                }
            });
        }
    }

    /**
     * Fields are set in initSettings, so both clients get the same listener.
     */
    public void setEventListener(EventListener listener){
        if (webViewClient != null) {
            webViewClient.setEventListener(listener);
        }
        if (chromeClient != null) {
            chromeClient.setEventListener(listener);
        }
    }
}
