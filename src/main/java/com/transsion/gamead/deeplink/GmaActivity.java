/*
 * Shows a web game full screen in a WebView that shares cookies and is registered with the Mobile
 * Ads SDK. A gamesdk_url extra is first extended by TwaActivity.buildTwaUrl with tracking
 * parameters. A shortcut_url extra is loaded as it is. AdHelper test mode is switched off on
 * create and resume and switched back on when the activity is destroyed.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdUtils;
import com.transsion.gamead.AdViewIds;
import com.transsion.gamead.LayoutIds;

public class GmaActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.gmaActivity);
        // The orientation extra defaults to 2, which keeps the default orientation. Any other
        // value, for example 1, forces landscape.
        int orientation = getIntent().getIntExtra("orientation", 2);
        if (orientation != 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        AdHelper.setTestMode(false);
        webView = findViewById(AdViewIds.webView);
        // setAcceptThirdPartyCookies exists only from API 21. The Mobile Ads registration is tied
        // to that same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            MobileAds.registerWebView(webView);
        }
        // JavaScript, DOM storage and database storage are enabled because the loaded pages are
        // web games.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String twaUrl = null;
        // gamesdk_url wins when both extras are present; with neither, the WebView loads nothing.
        if (getIntent().getStringExtra("gamesdk_url") != null) {
            String url = getIntent().getStringExtra("gamesdk_url");
            String appKey = getIntent().getStringExtra("appId");
            int or = getIntent().getIntExtra("orientation", 2);
            twaUrl = TwaActivity.buildTwaUrl(url, or, appKey);
            webView.loadUrl(twaUrl);
        } else if (getIntent().getStringExtra("shortcut_url") != null) { //shortcut
            // A shortcut url is loaded unchanged and reported as a "webview" click.
            twaUrl = getIntent().getStringExtra("shortcut_url");
            webView.loadUrl(twaUrl);
            AdUtils.reportEvent("shortcut", "click", "webview", twaUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.setTestMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.setTestMode(false);
    }
}
