/*
 * Stand-in for Glide's SizeReadyCallback, as far as the unused Glide copies in src/main/java need
 * it.
 */
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
