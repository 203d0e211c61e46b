/*
 * Holds shared ad state: a main-looper handler plus flags and counters for enabled, loading,
 * loaded, retries, errors and pause, with enabled starting true.
 */
package com.transsion.gamead.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class AdBase {

  protected final Handler mainHandler = new Handler(Looper.getMainLooper());
  protected boolean enabled = true;
  protected boolean loading = false;
  protected boolean loaded = false;
  protected int retryCount = 0;
  protected int errorCount = 0;
  protected boolean paused = false;

}
