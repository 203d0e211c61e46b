/*
 * Stand-in for a Glide internal under its shrunk name (Glide does not publish these names), as far
 * as the unused Glide copies in src/main/java need it: LifecycleListener.
 */
package com.bumptech.glide.manager;

public interface m {
    void onStart();

    void onStop();

    void onDestroy();
}
