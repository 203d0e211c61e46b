package com.bumptech.glide.q.k;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.s.l;

/**
 * Base target with a fixed size chosen at construction. It keeps the request it is given and
 * ignores every lifecycle and drawable callback.
 */
public abstract class a_2<T> implements d_2<T> {

  private com.bumptech.glide.q.d_2 c;
  private final int a;
  private final int b;

  /**
   * Both dimensions are checked together. Any pair the check rejects throws
   * IllegalArgumentException before a field is set.
   */
  public a_2(int width, int height) {
    if (!l.s(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
    this.a = width;
    this.b = height;
  }
  public a_2() {
    // Passes Integer.MIN_VALUE for both sides, which must pass the same check as explicit sizes.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  @Override
  public final void c(com.bumptech.glide.q.d_2 request) {
    this.c = request;
  }

  @Override
  public final com.bumptech.glide.q.d_2 f() {
    // Null until c has been called.
    return c;
  }

  @Override
  public final void h(c_2 cb) {
    // Reports the stored size every time, synchronously on the caller's thread.
    cb.f(this.a, this.b);
  }

  @Override
  public final void a(c_2 cb) {
    // Do nothing, this class does not retain size callbacks.
  }

  @Override
  public void d(Drawable drawable) {
    // Do nothing.
  }

  @Override
  public void e(Drawable drawable) {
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
