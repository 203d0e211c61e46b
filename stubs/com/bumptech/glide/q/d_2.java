/*
 * Stand-in for a Glide internal under its shrunk name (Glide does not publish these names), as far
 * as the unused Glide copies in src/main/java need it: Request.
 */
package com.bumptech.glide.q;

public interface d_2 {
}
