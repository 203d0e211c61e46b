package com.bumptech.glide.q.k;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.m;

public interface d_2<R> extends m {

  void a(c_2 cb);

  /**
   * The transition may target any supertype of R.
   */
  void b(R resource, com.bumptech.glide.q.l.b_2<? super R> transition);

  void c(com.bumptech.glide.q.d_2 request);

  void d(Drawable drawable);

  void e(Drawable drawable);

  com.bumptech.glide.q.d_2 f();

  void g(Drawable drawable);

  void h(c_2 cb);
}
