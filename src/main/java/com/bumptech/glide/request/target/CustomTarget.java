/*
 * Base for Glide targets whose size is fixed when they are built: the constructor validates the
 * pair once, and getSize then answers every size request at once from the stored values.
 * Subclasses must supply onResourceReady and onLoadCleared, since neither is implemented here; the
 * load and lifecycle callbacks default to no-ops, and setRequest just stores the request that
 * getRequest hands back.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * Base target with a fixed size chosen at construction. It keeps the request it is given and
 * ignores every lifecycle and drawable callback.
 */
public abstract class CustomTarget<T> implements Target<T> {

  private Request request;
  /**
   * Final and set only after validation, so getSize never reports a rejected pair.
   */
  private final int width;
  private final int height;

  /**
   * Both dimensions are checked together. Any pair the check rejects throws
   * IllegalArgumentException before a field is set.
   */
  public CustomTarget(int width, int height) {
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
    this.width = width;
    this.height = height;
  }
  public CustomTarget() {
    // Passes Integer.MIN_VALUE for both sides, which must pass the same check as explicit sizes.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  @Override
  public final void setRequest(Request request) {
    this.request = request;
  }

  @Override
  public final Request getRequest() {
    // Null until setRequest has been called.
    return request;
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Reports the stored size every time, synchronously on the caller's thread.
    cb.onSizeReady(this.width, this.height);
  }

  @Override
  public final void removeCallback(SizeReadyCallback cb) {
    // Do nothing, this class does not retain size callbacks.
  }

  /**
   * Unlike the request and size methods, these callbacks are not final, so subclasses may override
   * them.
   */
  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }
}
