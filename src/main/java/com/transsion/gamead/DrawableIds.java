/*
 * Three int constants set in a static block, so callers read them at run time rather than inlining
 * them.
 */
package com.transsion.gamead;

public final class DrawableIds {

    public static final int shortcutIcon;
    public static final int targetNormal;
    public static final int targetIntersected;

    static {
        shortcutIcon = 2131165301;
        targetNormal = 2131165339;
        targetIntersected = 2131165340;
    }

}
