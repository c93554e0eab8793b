// Stand-in for the host platform's IdleTracker: the time of the user's last activity.
package com.intellij.ide;

public class IdleTracker {
  private volatile long lastActivity = System.currentTimeMillis();

  public void restartIdleTimer() { lastActivity = System.currentTimeMillis(); }

  public long getLastActivityTime() { return lastActivity; }
}
