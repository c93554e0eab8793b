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
}
