/*
 * Stand-in for Glide's StateVerifier, as far as the unused Glide copies in src/main/java need it.
 */
package com.bumptech.glide.util.pool;

public abstract class StateVerifier {
    abstract void setRecycled(boolean isRecycled);
}
