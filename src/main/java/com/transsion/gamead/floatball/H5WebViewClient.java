/*
 * Web view event listener for the float ball page that only logs. Progress, page finish and URL
 * override checks are logged at debug level, and SSL, HTTP and load errors go through
 * GameSDKUtils.LOG and AdLog. Both shouldOverrideUrlLoading overloads return false and neither
 * takes over the URL.
 */
package com.transsion.gamead.floatball;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.view.webview.EventListener;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamead.util.AdLog;

class H5WebViewClient extends EventListener {

    /**
     * The initializer argument is neither stored nor used.
     */
    H5WebViewClient(FloatBallInitializer initializer) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        AdLog.debug("GAD_Ball", "onProgressChanged = " + newProgress);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLog.debug("GAD_Ball", "Should override url loading, the url = " + url);
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Logs the error and takes no other action.
        GameSDKUtils.LOG.i("FloatBall onReceivedSslError() -> error:" + error);

    }

    @Override
    public void onReceivedHttpError(final WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // WebResourceRequest.getUrl and the WebResourceResponse getters exist only from API 21, so
        // below that nothing is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GameSDKUtils.LOG.i("FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdLog.debug("GAD_Ball", "FloatBall onReceivedHttpError() -> request:" + request.getUrl() + " errorResponse code:" + errorResponse.getStatusCode() + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Unlike the string overload, this one logs nothing.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The four-argument error callback; logged at info level in GameSDKUtils.LOG and as an
        // error in AdLog.
        GameSDKUtils.LOG.i("FloatBall onReceivedError() -> errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        AdLog.error("GAD_Ball", "FloatBall onReceivedError() -> errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AdLog.debug("GAD_Ball", "onPageFinished");
    }
}
