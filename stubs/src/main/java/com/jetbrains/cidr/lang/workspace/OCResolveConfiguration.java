// Stand-in for the C/C++ engine's OCResolveConfiguration: the settings that a project model gives its source files.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCResolveConfiguration {
  OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file);

  /** The settings of [kind] for files without their own. */
  default OCCompilerSettings getCompilerSettings(OCLanguageKind kind) { return getCompilerSettings(kind, null); }

  /** The language the project model declares for [file], else the one its extension implies. */
  default OCLanguageKind getDeclaredLanguageKind(VirtualFile file) {
    return com.jetbrains.cidr.lang.OCFileTypeHelpers.getLanguageKind(file.getName());
  }

  /** The languages this configuration compiles. */
  default java.util.Set<OCLanguageKind> getEnabledLanguageKinds() {
    return java.util.Set.of(com.jetbrains.cidr.lang.CLanguageKind.C, com.jetbrains.cidr.lang.CLanguageKind.CPP);
  }

  /** The configuration's name as shown: its id where it has one. */
  default String getDisplayName() { return getUniqueId() != null ? getUniqueId() : ""; }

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
