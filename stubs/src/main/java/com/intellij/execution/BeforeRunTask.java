// Stand-in for the host platform's BeforeRunTask: a step (such as a build) that runs before a run configuration.
package com.intellij.execution;

import com.intellij.openapi.util.Key;

public abstract class BeforeRunTask<T extends BeforeRunTask<?>> {
  private final Key<T> myProviderId;
  private boolean myIsEnabled;

  protected BeforeRunTask(Key<T> providerId) { myProviderId = providerId; }

  public Key<T> getProviderId() { return myProviderId; }

  public boolean isEnabled() { return myIsEnabled; }

  public void setEnabled(boolean isEnabled) { myIsEnabled = isEnabled; }
}
