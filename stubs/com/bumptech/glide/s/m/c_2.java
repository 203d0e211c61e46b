/*
 * Stand-in for a Glide internal under its shrunk name (Glide does not publish these names), as far
 * as the unused Glide copies in src/main/java need it: StateVerifier.
 */
package com.bumptech.glide.s.m;

public interface c_2 {
    void b(boolean recycled);
}
