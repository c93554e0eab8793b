// Stand-in for the C/C++ engine's OCResolveConfiguration: the settings that a project model gives its source files.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCResolveConfiguration {
  OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file);

  /** Whether [file] is one of the sources this configuration compiles. */
  default boolean hasSourceFile(VirtualFile file) { return false; }
}
