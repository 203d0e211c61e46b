/*
 * Keeps one process-wide Context in a static field, set by init and read by code with no context
 * of its own; until init runs, both getters return null.
 */
package app.common.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the code that has none at hand. Filled by AdSdk.init (and
 * CusApplication) before anything reads it.
 */
public final class AppContextHolder {

    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        // Prefers the application context, so a passed Activity is not the object kept.
        AppContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getmContext() {
        return context;
    }

    /** The Application itself. */
    public static Application getApplication() {
        return (Application) context;
    }
}
