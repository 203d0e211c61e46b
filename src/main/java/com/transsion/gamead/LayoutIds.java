package com.transsion.gamead;

import org.cocos2dx.javascript.R;

public final class LayoutIds {

    /**
     * Set in a static block, so javac does not inline it into callers. The first build's anim id
     * 0x7f010019 cannot be pinned: Debian's aapt 1 keeps type 0x01 for attr.
     */
    public static final int exitAnimation;

    /**
     * Set in a static block, so javac does not inline them into callers.
     */
    public static final int floatBall;
    public static final int floatBallTarget;
    public static final int subviewLandscape;
    public static final int subviewPortrait;
    public static final int h5Activity;
    public static final int upgradeDialog;
    public static final int noNetDialog;
    public static final int gmaActivity;
    public static final int activityLayout;

    static {
        exitAnimation = R.anim.exit_animation;
        floatBall = R.layout.float_ball;
        floatBallTarget = R.layout.float_ball_target;
        subviewLandscape = R.layout.subview_landscape;
        subviewPortrait = R.layout.subview_portrait;
        h5Activity = R.layout.h5_activity;
        upgradeDialog = R.layout.upgrade_dialog;
        noNetDialog = R.layout.no_net_dialog;
        gmaActivity = R.layout.gma_activity;
        activityLayout = R.layout.ad_process_activity;
    }

}
