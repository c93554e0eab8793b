// Stand-in for the host platform's Project: an opened project folder with its services.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends ComponentManager {
  String getName();

  String getBasePath();

  VirtualFile getBaseDir();

  default String getProjectFilePath() { return getBasePath() == null ? null : getBasePath() + "/.idea/misc.xml"; }

  default VirtualFile getProjectFile() { return null; }

  default String getLocationHash() { return getName() + Integer.toHexString(String.valueOf(getBasePath()).hashCode()); }

  boolean isOpen();

  default boolean isInitialized() { return isOpen(); }

  default boolean isDefault() { return false; }

  /** True once the project is disposed; for invokeLater's expiry. */
  default com.intellij.openapi.util.Condition<?> getDisposed() { return o -> isDisposed(); }
}
