/*
 * WebViewClient that forwards page, URL override and error callbacks to an optional EventListener.
 * Both shouldOverrideUrlLoading forms return the listener's answer when one is set and fall back
 * to WebViewClient's default otherwise. The other callbacks run the default handling first and
 * then notify the listener.
 */
package com.transsion.gamead.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class H5WebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (eventListener != null) {
            return eventListener.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Goes to EventListener's request form, which returns false unless a subclass overrides
        // it.
        if (eventListener != null) {
            return eventListener.shouldOverrideUrlLoading(view, request);
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (eventListener != null) {
            eventListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (eventListener != null) {
            eventListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The listener gets the legacy error callback only, with the code, description and failing
        // url.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (eventListener != null) {
            eventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (eventListener != null) {
            eventListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // WebViewClient's default cancels the load on an SSL error, so the listener is told after
        // the request has been refused.
        super.onReceivedSslError(view, handler, error);
        if (eventListener != null) {
            eventListener.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Set by H5WebView.setEventListener and shared with H5ChromeClient; until then it is null and
     * every callback skips it.
     */
    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

}
