/*
 * Declares the destination of a Glide load: it reports its size through a callback, keeps the
 * Request driving it, and receives placeholder, error and finished resources.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {

  void removeCallback(SizeReadyCallback cb);

  /**
   * The transition may target any supertype of R.
   */
  void onResourceReady(R resource, Transition<? super R> transition);

  void setRequest(Request request);

  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Drawable errorDrawable);

  Request getRequest();

  void onLoadCleared(Drawable placeholder);

  void getSize(SizeReadyCallback cb);
}
