/*
 * Looks up the platform's status bar dimension resource by name and converts it to pixels for the
 * context's display.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** The system status bar's height in pixels, 0 when the system does not give it. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the id > 0 check.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
