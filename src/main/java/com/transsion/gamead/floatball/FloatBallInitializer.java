/*
 * Owns the float ball setup for the whole process: init creates the FloatBallManager once,
 * subscribes a config listener and registers activity callbacks, and initWebView later loads the
 * H5 page into one shared web view. Activities are recorded when created and dropped when
 * destroyed, but the ball is drawn on resume only once pageLoaded is true. floatBall and
 * pageLoaded are package-visible so that the callback classes in this package can use them.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.transsion.gamead.AdUtils;
import com.transsion.gamead.adconfig.FloatBallNotifier;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamead.util.AdLog;

/**
 * Process-wide owner of the float ball and of the H5 web view behind its subview. The single
 * instance comes from getInstance.
 */
public class FloatBallInitializer {
    FloatBallManager floatBall;
    private H5WebView webView;
    /**
     * Set only after the H5 page reports that loading finished, and reset to false by initWebView
     * before each load. While it is false, resumed activities get no ball.
     */
    boolean pageLoaded;

    public static FloatBallInitializer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Can run more than once. FloatBallManager and its listeners are built only the first time,
     * but every call adds another config listener and another set of lifecycle callbacks.
     */
    public void init(Application context) {
        AdLog.debug("GAD_Ball", "Init float ball initializer.");
        // The null guard keeps one FloatBallManager across repeated init calls, together with the
        // click listeners set on it.
        if (floatBall == null) {
            floatBall = new FloatBallManager();
            AdLog.debug("GAD_Ball", "Init float ball call back.");
            floatBall.setBallClickListener(new FloatBallCallback(this));
            floatBall.setSubviewClickListener(new FloatBallSubviewCallback(this));
        }
        //Check config.
        AdLog.debug("GAD_Ball", "Check float ball config.");
        // The ball is shown only after this listener receives a config with float_open set to 1.
        // See ConfigCheckCallback.
        FloatBallNotifier.getInstance().addListener(new ConfigCheckCallback(this, 4, context));

        // Because they are registered on the Application, these callbacks see every activity of
        // the process, including H5Activity opened by DeepLinkHandler.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are tracked from creation to destruction so that a page which
                // finishes loading later can still show the ball.
                floatBall.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Pairs with addActivity above, so an activity stays tracked only between its
                // creation and its destruction.
                floatBall.removeActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Before the page loads this does nothing. In that case WebViewLoadListener shows
                // the ball once loading finishes.
                showOnResume(FloatBallInitializer.this, activity);
            }
        });
    }

    /**
     * Requires init to have run, since floatBall is used without a null check. The web view is
     * built once and reused, so later calls just load a new URL into it.
     */
    void initWebView(Context context, String url, int redPoint) {
        GameSDKUtils.LOG.g("FloatBall initFloatBallWebView() -> loadUrl:" + url);
        AdLog.debug("GAD_Ball", "Init float ball web view, url = " + url);
        // Applied on every call, before loading, whether or not the web view is new.
        floatBall.setRedPointEnabled(redPoint);
        if (webView == null) {
            AdLog.debug("GAD_Ball", "Create H5 View.");
            webView = new H5WebView(context);
            // Bridges and listeners are attached only when the web view is created, so reloads
            // never add them twice.
            webView.addJavascriptBridges();
            webView.setCommonBridgeListener(new WebViewLoadListener(this));
            webView.setEventListener(new H5WebViewClient(this));
        } else {
            AdLog.error("GAD_Ball", "Can not get h5 web.");
        }
        // Cleared before loading so that activities resumed during a reload do not show the ball
        // for a page that is not ready.
        pageLoaded = false;
        // WebView methods must run on the main thread, so initWebView must be called there too.
        webView.loadUrl(url);
        AdUtils.reportEvent("FloatBallSubview", "Load", "", "");
        AdLog.debug("GAD_Ball", "Load h5 url.");
    }

    /**
     * initBall runs on every resume of a tracked activity once the page is loaded, so
     * FloatBallManager sees repeated calls for the same activity.
     */
    static void showOnResume(FloatBallInitializer manager, Activity activity) {
        if (manager.pageLoaded) {
            manager.floatBall.initBall(activity);
        }
    }

    /**
     * Null until the first initWebView; while it is null, FloatBallSubview.show returns without
     * showing.
     */
    public H5WebView getWebView() {
        return this.webView;
    }

    /**
     * The holder defers creating the instance until getInstance first runs. JVM class
     * initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        static final FloatBallInitializer instance = new FloatBallInitializer();
    }
}
