package com.eric.subgputils;

public final class ThemeIds {

    /** Resource id used as the remote config defaults. */
    public static final int themeResId = 2131886082;
}
