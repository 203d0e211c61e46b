/*
 * Stand-in for a Glide internal under its shrunk name (Glide does not publish these names), as far
 * as the unused Glide copies in src/main/java need it: SizeReadyCallback.
 */
package com.bumptech.glide.q.k;

public interface c_2 {
    void f(int width, int height);
}
