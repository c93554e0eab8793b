// Stand-in for the host platform's ActivityTracker: counts the user's activity, which tells toolbars to update.
package com.intellij.ide;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityTracker {
  private static final ActivityTracker INSTANCE = new ActivityTracker();
  private final AtomicInteger count = new AtomicInteger();

  public static ActivityTracker getInstance() { return INSTANCE; }

  public void inc() { count.incrementAndGet(); }

  public int getCount() { return count.get(); }
}
