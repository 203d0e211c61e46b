/*
 * Opens web pages in a Trusted Web Activity. openUrl accepts only hierarchical URLs whose scheme
 * starts with http, wraps the Uri in a TrustedWebActivityIntentBuilder and calls launch, which
 * posts openWithTwa to the main thread through MainThreadPoster. openWithTwa builds a TwaLauncher
 * with a token store backed by the app context and launches the page. The caller's Runnable goes
 * to TwaLauncher inside AlreadyOpenRunnable, or runs directly if launching throws.
 * NavigationCallback is a Custom Tabs callback that logs navigation events and crash-reason
 * extras.
 */
package com.transsion.gamead.twa;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.common.core.AppContextHolder;
import com.google.androidbrowserhelper.trusted.SharedPreferencesTokenStore;
import com.google.androidbrowserhelper.trusted.TwaLauncher;

import com.transsion.gamead.util.MainThreadPoster;

import java.lang.ref.WeakReference;

public class H5Entrance {


    static class LifecycleTWAWrapper implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                throw null;
            }
        }
    }

    /**
     * Defers the work to the main thread through MainThreadPoster, so callers on any thread end up
     * opening the page there.
     */
    public static void launch(TrustedWebActivityIntentBuilder uri, String customTabsPackageName,
                              int customTabsTheme,
                              Context context,
                              Runnable runnable) {
        MainThreadPoster.post(() ->
                openWithTwa(context, null, customTabsTheme, uri, runnable));
    }

    static class NavigationCallback extends CustomTabsCallback {
        /**
         * Held weakly so the callback does not keep an activity alive.
         */
        private final WeakReference<Context> contextRef;

        public NavigationCallback(Context context, Uri originalUrl) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Renders a bundle as {key: value, ...}; a null or empty bundle gives {}, and one key a
         * with value 1 gives {a: 1}.
         */
        private static String describeBundle(Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            boolean first = true;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (!first) {
                        sb.append(", ");
                    }
                    first = false;
                    sb.append(key).append(": ").append(bundle.get(key));
                }
            }
            sb.append("}");
            return sb.toString();
        }


        @Override
        public Bundle extraCallbackWithResult(String callbackName, Bundle args) {
            Log.d(LOG_TAG, " extraCallbackWithResult  Bundle info is " + describeBundle(args));
            // Returns Bundle.EMPTY unless args carry a crash_reason string; then it returns a new
            // bundle, with success set to true only for the quality_enforcement.crash callback.
            String crashMessage = args != null ? args.getString("crash_reason") : null;
            if (crashMessage == null) {
                return Bundle.EMPTY;
            }

            Bundle result = new Bundle();
            if (callbackName.equals("quality_enforcement.crash")) {
                result.putBoolean("success", true);
                Log.d(LOG_TAG, " CRASH  message is -> " + crashMessage);
            }

            return result;
        }

        /**
         * Only logs the event; other codes are ignored.
         */
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Context context = contextRef.get();
            switch (navigationEvent) {
                case TAB_SHOWN:
                    Log.d(LOG_TAG, " TAB_SHOWN  bundle info is -> " + describeBundle(extras));
                    break;
                case TAB_HIDDEN:
                    Log.d(LOG_TAG, " TAB_HIDDEN  bundle info is -> " + describeBundle(extras));
                    break;
                case NAVIGATION_STARTED:
                    Log.d(LOG_TAG, " NAVIGATION_STARTED  bundle info is -> " + describeBundle(extras));
                    break;
                case NAVIGATION_FINISHED:
                    Log.d(LOG_TAG, " NAVIGATION_FINISHED  bundle info is -> " + describeBundle(extras));
                    break;
                case NAVIGATION_FAILED:
                    Log.d(LOG_TAG, " NAVIGATION_FAILED  bundle info is -> " + describeBundle(extras));
                    break;
                case NAVIGATION_ABORTED:
                    Log.d(LOG_TAG, " NAVIGATION_ABORTED  bundle info is -> " + describeBundle(extras));
                    break;
            }
        }
    }

    /**
     * Runs on the main thread when reached through launch; the token store uses the context from
     * AppContextHolder, while TwaLauncher gets the caller's context.
     */
    private static void openWithTwa(Context context, String customTabsPackageName,
                                    int customTabsTheme, TrustedWebActivityIntentBuilder uri, Runnable next) {
        SharedPreferencesTokenStore accountPreferences = new SharedPreferencesTokenStore(AppContextHolder.getmContext());
        TwaLauncher delegate = new TwaLauncher(context, customTabsPackageName, customTabsTheme, accountPreferences);
        try {
            // TwaLauncher 2.0.0 takes no CustomTabsCallback, so NavigationCallback is not handed on.
            delegate.launch(uri, null, new AlreadyOpenRunnable(uri, next));
        } catch (Exception e) {
            uri.getUri();
            // On failure the exception is dropped and the follow-up still runs, so the caller's
            // Runnable runs even though no page opened.
            if (next != null) {
                next.run();
            }
        }
    }

    private static final String LOG_TAG = "H5Entrance";

    public static void openUrl(String urlStr, Activity activity, Runnable runnable) {
        // A null or empty URL returns at once and runnable is never run.
        if (android.text.TextUtils.isEmpty(urlStr)) return;
        Uri intentData = Uri.parse(urlStr);
        boolean successCreateUrl = intentData != null;
        String scheme = "";
        if (successCreateUrl) {
            scheme = intentData.getScheme();
            successCreateUrl = intentData.isHierarchical() && !android.text.TextUtils.isEmpty(scheme) &&
                    (scheme.startsWith("http") || scheme.startsWith("https"));
        }

        if (successCreateUrl) {
            // A rejected URL is dropped silently without running runnable; the theme value is
            // passed through unchanged.
            launch(new TrustedWebActivityIntentBuilder(intentData), null, 96375, activity, runnable);
        }
    }
}
