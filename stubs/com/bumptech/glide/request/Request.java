/*
 * Stand-in for Glide's Request, as far as the unused Glide copies in src/main/java need it.
 */
package com.bumptech.glide.request;

public interface Request {
}
