/*
 * Holds three int ids set in a static block so callers read them at run time; two come from R.
 */
package com.transsion.gamead;

import org.cocos2dx.javascript.R;

@SuppressWarnings("unused")
public final class ViewIds {

    public static final int upgradeDialogTheme;
    public static final int ballIcon;
    public static final int redPoint;

    static {
        upgradeDialogTheme = 2131755284;
        ballIcon = R.id.ball_icon;
        redPoint = R.id.red_point;
    }

}
