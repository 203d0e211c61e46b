/*
 * Routes lifecycle events to HsOpenManager: only ON_START is handled, by calling onStart, and the
 * onAny pass is ignored. When a MethodCallsLogger is given it must approve the call, so onStart
 * does not run twice for one event.
 */
package com.transsion.gamead.impl.hs;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HsOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final HsOpenManager manager;

  HsOpenManager_LifecycleAdapter(HsOpenManager receiver) {
    this.manager = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        manager.onStart();
      }
    }
  }
}
