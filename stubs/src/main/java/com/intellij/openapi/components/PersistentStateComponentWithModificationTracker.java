// Stand-in for the host platform's PersistentStateComponentWithModificationTracker: a state that counts its changes.
package com.intellij.openapi.components;

public interface PersistentStateComponentWithModificationTracker<T> extends PersistentStateComponent<T> {
  long getStateModificationCount();
}
