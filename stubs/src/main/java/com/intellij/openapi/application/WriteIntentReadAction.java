// Stand-in for the host platform's WriteIntentReadAction: runs code with the write-intent lock (here: directly).
package com.intellij.openapi.application;

public final class WriteIntentReadAction {
  private WriteIntentReadAction() { }

  public static void run(Runnable action) { action.run(); }

  public static <T> T compute(com.intellij.openapi.util.Computable<T> action) { return action.compute(); }
}
