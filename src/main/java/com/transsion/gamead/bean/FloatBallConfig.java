/*
 * Plain data bean whose field names must match the config keys; @Keep stops code shrinking from
 * renaming or removing them.
 */
package com.transsion.gamead.bean;

import androidx.annotation.Keep;

/**
 * The float ball part of the remote ad config: float_open 1 shows the ball, activity is the page
 * URL, float_red 1 shows the red point.
 */
@Keep
public class FloatBallConfig {
    public int float_open;
    public String activity;
    public int float_red;
}
