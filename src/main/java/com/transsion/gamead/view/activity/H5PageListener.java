/*
 * Connects web view events to H5Activity. Progress changes drive the progress bar. Page finish and
 * every load, HTTP or SSL error report 100, which hides the bar and marks loading as ended.
 * Received titles are stored for sharing and shown in the title bar. Clicked http and https links
 * load in the same activity, and other schemes go to DeepLinkHandler.
 */
package com.transsion.gamead.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.deeplink.DeepLinkHandler;
import com.transsion.gamead.view.webview.EventListener;

class H5PageListener extends EventListener {

    final H5Activity activity;

    H5PageListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.updateProgress(newProgress);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.updateProgress(100);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.updateProgress(100);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        activity.updateProgress(100);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updateProgress(100);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.title = title;
        H5Activity.updateTitle(activity, title);
    }

    /**
     * Returning true tells the web view the url was handled here. For http or https the url is
     * stored and reloaded through loadPage, returning false if that throws. Other schemes return
     * DeepLinkHandler's result, and an empty url returns false so the web view proceeds.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                boolean rst = false;
                try {
                    activity.url = url;
                    activity.loadPage();
                    rst = true;
                } catch (Exception e) {
                }
                return rst;
            } else {
                return DeepLinkHandler.handleDeepLink(url, activity);
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
