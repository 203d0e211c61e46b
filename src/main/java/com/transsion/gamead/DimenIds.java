/*
 * Dimension resource ids for the float ball and its red point, assigned when the class loads so
 * that callers read the generated ids rather than copies. They are ids, not sizes; callers must
 * resolve them through Resources to get pixels.
 */
package com.transsion.gamead;

import org.cocos2dx.javascript.R;

public final class DimenIds {

    /**
     * Set in a static block, so javac does not inline them into callers.
     */
    public static final int floatBallSize;
    public static final int redPointMargin;
    public static final int targetMarginLandscape;
    public static final int targetMarginPortrait;
    public static final int ballWidth;
    public static final int ballHeight;
    public static final int ballMargin;
    public static final int ballPaddingBottom;
    public static final int ballPaddingSide;

    static {
        // A field added above must also be assigned here, because blank finals left unset do not
        // compile.
        floatBallSize = R.dimen.float_ball_size;
        redPointMargin = R.dimen.red_point_margin;
        targetMarginLandscape = R.dimen.target_margin_landscape;
        targetMarginPortrait = R.dimen.target_margin_portrait;
        ballWidth = R.dimen.ball_width;
        ballHeight = R.dimen.ball_height;
        ballMargin = R.dimen.ball_margin;
        ballPaddingBottom = R.dimen.ball_padding_bottom;
        ballPaddingSide = R.dimen.ball_padding_side;
    }

}
