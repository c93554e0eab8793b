// Stand-in for the host platform's Alarm: runs requests after a delay, on the UI thread or a pooled one, until its
// parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;

import java.awt.EventQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "Alarm");
    t.setDaemon(true);
    return t;
  });

  private final ThreadToUse myThread;
  private volatile boolean myDisposed;

  public Alarm(ThreadToUse thread, Disposable parent) {
    myThread = thread;
    if (parent != null) Disposer.register(parent, this);
  }

  public Alarm(Disposable parent) { this(ThreadToUse.SWING_THREAD, parent); }

  public boolean isDisposed() { return myDisposed; }

  public void addRequest(Runnable request, int delayMillis, ModalityState modalityState) { addRequest(request, delayMillis); }

  public void addRequest(Runnable request, long delayMillis) {
    TIMER.schedule(() -> {
      if (myDisposed) return;
      if (myThread == ThreadToUse.SWING_THREAD) EventQueue.invokeLater(request);
      else request.run();
    }, delayMillis, TimeUnit.MILLISECONDS);
  }

  @Override public void dispose() { myDisposed = true; }
}
