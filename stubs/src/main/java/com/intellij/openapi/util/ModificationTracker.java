// Stand-in for the host platform's ModificationTracker: a count that goes up on each change.
package com.intellij.openapi.util;

public interface ModificationTracker {
  /** A tracker that changes on every look: nothing found before is kept. */
  ModificationTracker EVER_CHANGED = new ModificationTracker() {
    private long myCount;

    @Override public synchronized long getModificationCount() { return myCount++; }
  };

  long getModificationCount();
}
