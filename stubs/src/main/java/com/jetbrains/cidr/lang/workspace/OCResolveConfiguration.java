// Stand-in for the C/C++ engine's OCResolveConfiguration: the settings that a project model gives its source files.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCResolveConfiguration {
  OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file);

  /** The id that the project model gave this configuration. */
  default String getUniqueId() { return null; }

  /** The project of this configuration, when it is known. */
  default com.intellij.openapi.project.Project getProject() { return null; }

  /** Whether [file] is one of the sources this configuration compiles. */
  default boolean hasSourceFile(VirtualFile file) { return false; }

  /** A configuration being built: its per-language settings and its sources. */
  interface ModifiableModel {
    String getId();

    OCCompilerSettings.ModifiableModel getLanguageCompilerSettings(OCLanguageKind kind);

    OCCompilerSettings.ModifiableModel addSource(String url, OCLanguageKind kind);

    OCCompilerSettings.ModifiableModel addSource(VirtualFile file, OCLanguageKind kind);

    void removeSource(VirtualFile file);
  }
}
