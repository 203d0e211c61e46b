/*
 * Queues the runnable on the main looper, so it runs later on the main thread, even when it is
 * posted from there.
 */
package com.transsion.gamead.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
