// Stand-in for the host platform's LocalTimeCounter: an always-growing stamp.
package com.intellij.util;

import java.util.concurrent.atomic.AtomicLong;

public final class LocalTimeCounter {
  private static final AtomicLong counter = new AtomicLong();

  private LocalTimeCounter() { }

  public static long currentTime() { return counter.incrementAndGet(); }
}
