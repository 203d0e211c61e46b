package com.transsion.gamead;

public final class DrawableIds {

    /**
     * Set in a static block, so javac does not inline them into callers.
     */
    public static final int icon;
    public static final int background;
    public static final int closeButton;

    static {
        icon = 2131165301;
        background = 2131165339;
        closeButton = 2131165340;
    }

}
