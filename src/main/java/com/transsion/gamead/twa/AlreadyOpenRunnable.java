package com.transsion.gamead.twa;

import android.util.Log;

import b.c.c.h_2;

/**
 * Logs that the requested URL is already open, then passes control to next if one was given.
 */
class AlreadyOpenRunnable implements Runnable {
    final h_2 request;
    final Runnable next;

    AlreadyOpenRunnable(h_2 uri, Runnable next) {
        this.request = uri;
        this.next = next;
    }

    @Override
    public void run() {

        Log.d("H5Entrance", "url-> " + request.c() + " is already open.");
        if (next != null) next.run();
    }
}
