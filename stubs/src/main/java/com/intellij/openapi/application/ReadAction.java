// Stand-in for the host platform's ReadAction: the stand-in has no read lock, so the work runs as it is.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;

public final class ReadAction {
  private ReadAction() { }

  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E { return action.compute(); }

  public static void run(Runnable action) { action.run(); }

  public static <T> NonBlockingReadAction<T> nonBlocking(java.util.concurrent.Callable<? extends T> task) { return new NonBlockingReadAction<>(task); }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) { return new NonBlockingReadAction<>(() -> { task.run(); return null; }); }
}
