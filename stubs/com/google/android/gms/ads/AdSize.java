/*
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final int AUTO_HEIGHT = -2;

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }

    /** A banner as wide as given (dp), 50 to 90 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is width/8 here; the SDK bases it on the screen.
        return new AdSize(Math.max(50, Math.min(90, width / 8)));
    }
}
