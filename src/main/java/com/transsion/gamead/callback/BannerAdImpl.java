/*
 * Banner backend contract; close takes no arguments, so an implementer must keep whatever show set
 * up.
 */
package com.transsion.gamead.callback;

import android.app.Activity;

import com.transsion.gamead.AdCallback;

public interface BannerAdImpl {
    /**
     * Takes the activity to show on and the callback to report through.
     */
    public void show(Activity activity, AdCallback callback);
    public void close();
}
