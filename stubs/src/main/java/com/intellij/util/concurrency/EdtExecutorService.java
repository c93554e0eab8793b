// Stand-in for the host platform's EdtExecutorService: runs scheduled tasks on the Swing event thread.
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class EdtExecutorService {
  private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "EdtExecutorService");
    t.setDaemon(true);
    return t;
  });

  private EdtExecutorService() { }

  /** A scheduler whose tasks are handed to the event thread when they are due. */
  private static final ScheduledExecutorService EDT_SCHEDULER = new java.util.concurrent.ScheduledThreadPoolExecutor(0) {
    @Override public java.util.concurrent.ScheduledFuture<?> schedule(Runnable command, long delay, java.util.concurrent.TimeUnit unit) {
      return SCHEDULER.schedule(() -> SwingUtilities.invokeLater(command), delay, unit);
    }
  };

  public static ScheduledExecutorService getScheduledExecutorInstance() { return EDT_SCHEDULER; }
}
