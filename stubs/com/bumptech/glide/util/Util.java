/*
 * Stand-in for Glide's Util, as far as the unused Glide copies in src/main/java need it.
 */
package com.bumptech.glide.util;

import java.util.ArrayDeque;
import java.util.Queue;

public final class Util {

    private Util() {
    }

    /** Each side is positive or Integer.MIN_VALUE (the original size). */
    public static boolean isValidDimensions(int width, int height) {
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }

    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
