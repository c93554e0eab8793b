// Stand-in for the host platform's ReadAction: the stand-in has no read lock, so the work runs as it is, in read access.
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;

public final class ReadAction {
  private ReadAction() { }

  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E {
    stubs.host.ReadAccess.enter();
    try { return action.compute(); } finally { stubs.host.ReadAccess.exit(); }
  }

  public static <E extends Throwable> void run(com.intellij.util.ThrowableRunnable<E> action) throws E { compute(() -> { action.run(); return null; }); }

  public static <T> NonBlockingReadAction<T> nonBlocking(java.util.concurrent.Callable<? extends T> task) { return new NonBlockingReadAction<>(task); }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) { return new NonBlockingReadAction<>(() -> { task.run(); return null; }); }
}
