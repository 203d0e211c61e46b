/*
 * Merges WebViewClient and WebChromeClient events into one callback set, so a host gets page,
 * error and progress events from H5WebView through one object. Page start, the request form of URL
 * override and the title have empty defaults; the rest must be implemented.
 */
package com.transsion.gamead.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public abstract class EventListener {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * The default of false lets the web view load the request itself; subclasses here implement
     * the string form.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {}

    public abstract void onProgressChanged(WebView view, int newProgress);

    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public abstract void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    public abstract void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    public abstract void onPageFinished(WebView view, String url);
}
