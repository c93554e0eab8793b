// Stand-in for the host platform's ThreadingAssertions: checks that the caller runs on the UI (AWT event) thread.
package com.intellij.util.concurrency;

import java.awt.EventQueue;

public final class ThreadingAssertions {
  private ThreadingAssertions() { }

  /** Like assertBackgroundThread, but only logs. */
  public static void softAssertBackgroundThread() {
    if (EventQueue.isDispatchThread()) System.err.println("WARN: called from the event dispatch thread: " + new Throwable().getStackTrace()[1]);
  }

  public static void assertEventDispatchThread() {
    if (!EventQueue.isDispatchThread()) {
      throw new IllegalStateException("Access is allowed from the event dispatch thread only; current: " + Thread.currentThread().getName());
    }
  }

  public static void assertBackgroundThread() {
    if (EventQueue.isDispatchThread()) {
      throw new IllegalStateException("Access from the event dispatch thread is not allowed");
    }
  }

  /** The stand-in takes no read lock, so no caller ever holds one. */
  public static void assertNoReadAccess() { }

  public static void assertReadAccess() {
    if (!com.intellij.openapi.application.ApplicationManager.getApplication().isReadAccessAllowed()) {
      throw new IllegalStateException("Read access is allowed from inside a read action only");
    }
  }
}
