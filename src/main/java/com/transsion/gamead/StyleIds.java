/*
 * Styleable ids for a DrawerBar attribute set: the int array passed to obtainStyledAttributes, and
 * the indices of barStyle and barColor within the resulting TypedArray.
 */
package com.transsion.gamead;

import org.cocos2dx.javascript.R;

public final class StyleIds {

    /**
     * Set in a static block, so javac does not inline them into callers.
     */
    public static final int[] DrawerBar;
    public static final int BarStyle;
    public static final int BarColor;

    static {
        DrawerBar = R.styleable.DrawerBar;
        BarStyle = R.styleable.DrawerBar_barStyle;
        BarColor = R.styleable.DrawerBar_barColor;
    }

}
