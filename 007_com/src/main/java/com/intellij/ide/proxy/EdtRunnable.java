package com.intellij.ide.proxy;

import com.intellij.ide.dialogs.AppInitCallback;
import java.util.concurrent.Future;

// Own class of 007 (obfuscated licensing code), written from its caller (ClientSessionService.runOnEdt): the task that
// runs on the event thread once the start-up work is queued. What it called was looked up by hashed id, which the
// stand-in look-up refuses, so it only holds its two values.
final class EdtRunnable implements Runnable {
  final Future<?> future;
  final AppInitCallback callback;

  EdtRunnable(Future<?> future, AppInitCallback callback) {
    this.future = future;
    this.callback = callback;
  }

  @Override
  public void run() {
  }
}
