/*
 * Stand-in for Glide's Transition, as far as the unused Glide copies in src/main/java need it.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
