// Stand-in for the host platform's ExternalSystemSettingsListener: told when a build system's linked projects change.
package com.intellij.openapi.externalSystem.settings;

import java.util.Collection;
import java.util.Set;

public interface ExternalSystemSettingsListener<S extends ExternalProjectSettings> {
  default void onProjectRenamed(String oldName, String newName) { }

  default void onProjectsLinked(Collection<S> settings) { }

  default void onProjectsUnlinked(Set<String> linkedProjectPaths) { }

  default void onBulkChangeStart() { }

  default void onBulkChangeEnd() { }
}
