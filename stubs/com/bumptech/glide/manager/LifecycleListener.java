/*
 * Stand-in for Glide's LifecycleListener, as far as the unused Glide copies in src/main/java need
 * it.
 */
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
