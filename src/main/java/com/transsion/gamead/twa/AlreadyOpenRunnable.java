/*
 * Runnable passed to TwaLauncher.launch in H5Entrance; it logs the builder's URI as already open,
 * then runs the optional next task, which may be null.
 */
package com.transsion.gamead.twa;

import android.util.Log;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

class AlreadyOpenRunnable implements Runnable {
    final TrustedWebActivityIntentBuilder request;
    final Runnable next;

    AlreadyOpenRunnable(TrustedWebActivityIntentBuilder uri, Runnable next) {
        this.request = uri;
        this.next = next;
    }

    @Override
    public void run() {

        Log.d("H5Entrance", "url-> " + request.getUri() + " is already open.");
        if (next != null) next.run();
    }
}
