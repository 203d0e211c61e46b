/*
 * Stand-in for TopOn's ATRewardVideoListener. The project's implementation overrides none of its
 * callbacks, so it declares none.
 */
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
}
