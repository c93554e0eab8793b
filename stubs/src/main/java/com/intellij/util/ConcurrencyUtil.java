// Stand-in for the host platform's ConcurrencyUtil: executor helpers.
package com.intellij.util;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ConcurrencyUtil {
  /** An executor that runs each task at once on the thread that submits it. */
  public static ExecutorService newSameThreadExecutorService() {
    return new AbstractExecutorService() {
      private volatile boolean shutdown;

      @Override public void shutdown() { shutdown = true; }

      @Override public List<Runnable> shutdownNow() { shutdown = true; return List.of(); }

      @Override public boolean isShutdown() { return shutdown; }

      @Override public boolean isTerminated() { return shutdown; }

      @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }

      @Override public void execute(Runnable command) { command.run(); }
    };
  }

  /** An executor of one daemon thread named [name]. */
  public static ExecutorService newSingleThreadExecutor(String name) {
    return java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }
}
