// Stand-in for the host platform's EDT helper: checks that code runs on the UI thread.
package com.intellij.util.ui;

import java.awt.EventQueue;

public final class EDT {
  private EDT() { }

  public static boolean isCurrentThreadEdt() { return EventQueue.isDispatchThread(); }

  public static void assertIsEdt() {
    if (!EventQueue.isDispatchThread()) throw new IllegalStateException("Must be called on the UI thread");
  }
}
