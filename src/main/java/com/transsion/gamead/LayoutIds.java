package com.transsion.gamead;

public final class LayoutIds {

    /**
     * Set in a static block, so javac does not inline it into callers.
     */
    public static final int layout;

    static {
        layout = 2130771993;
    }

}
