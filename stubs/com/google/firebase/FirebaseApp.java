// Stand-in for Firebase's app object (Firebase is not served): holds the application context the
// Firebase stand-ins read; no google-services values are needed.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Each call makes the given application the default one (one per process in a real run). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // This replaces any default app; the real initializeApp returns the existing default
        // instead.
        defaultApp = new FirebaseApp(context);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
