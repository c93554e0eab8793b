// Stand-in for the host platform's DelegatingExternalSystemSettingsListener: passes every settings event on to a delegate.
package com.intellij.openapi.externalSystem.settings;

import java.util.Collection;
import java.util.Set;

public class DelegatingExternalSystemSettingsListener<S extends ExternalProjectSettings> implements ExternalSystemSettingsListener<S> {
  private final ExternalSystemSettingsListener<S> myDelegate;

  public DelegatingExternalSystemSettingsListener(ExternalSystemSettingsListener<S> delegate) { myDelegate = delegate; }

  @Override public void onProjectRenamed(String oldName, String newName) { myDelegate.onProjectRenamed(oldName, newName); }

  @Override public void onProjectsLinked(Collection<S> settings) { myDelegate.onProjectsLinked(settings); }

  @Override public void onProjectsUnlinked(Set<String> linkedProjectPaths) { myDelegate.onProjectsUnlinked(linkedProjectPaths); }

  @Override public void onBulkChangeStart() { myDelegate.onBulkChangeStart(); }

  @Override public void onBulkChangeEnd() { myDelegate.onBulkChangeEnd(); }
}
