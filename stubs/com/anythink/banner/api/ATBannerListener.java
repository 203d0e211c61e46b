/*
 * Stand-in for TopOn's ATBannerListener. The project's implementation overrides none of its
 * callbacks, so it declares none.
 */
package com.anythink.banner.api;

public interface ATBannerListener {
}
