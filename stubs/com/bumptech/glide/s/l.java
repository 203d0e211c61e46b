/*
 * Stand-in for a Glide internal under its shrunk name (Glide does not publish these names), as far
 * as the unused Glide copies in src/main/java need it: Util.
 */
package com.bumptech.glide.s;

import java.util.ArrayDeque;
import java.util.Queue;

public final class l {

    private l() {
    }

    /** Each side is positive or Integer.MIN_VALUE (the original size). */
    public static boolean s(int width, int height) {
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }

    public static <T> Queue<T> e(int size) {
        return new ArrayDeque<>(size);
    }
}
