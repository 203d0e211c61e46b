package com.transsion.gamead;

import org.cocos2dx.javascript.R;

public final class LayoutIds {

    /**
     * Set in a static block, so javac does not inline it into callers. The first build's anim id
     * 0x7f010019 cannot be pinned: Debian's aapt 1 keeps type 0x01 for attr.
     */
    public static final int exitAnimation;

    static {
        exitAnimation = R.anim.exit_animation;
    }

}
