// Stand-in for the host platform's AppExecutorUtil: the application's pool of daemon threads.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
  private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "ApplicationPool");
    t.setDaemon(true);
    return t;
  });

  private AppExecutorUtil() { }

  public static ExecutorService getAppExecutorService() { return POOL; }

  private static final java.util.concurrent.ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1, r -> {
    Thread t = new Thread(r, "ApplicationScheduledPool");
    t.setDaemon(true);
    return t;
  });

  public static java.util.concurrent.ScheduledExecutorService getAppScheduledExecutorService() { return SCHEDULED; }
}
