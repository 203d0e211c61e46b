package com.transsion.gamead;

@SuppressWarnings("unused")
public final class ViewIds {

    /**
     * Set in a static block, so javac does not inline it into callers.
     */
    public static final int viewId;

    static {
        viewId = 2131755284;
    }

}
