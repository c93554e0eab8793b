// Stand-in for the host platform's ModificationTracker: a count that goes up on each change.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
