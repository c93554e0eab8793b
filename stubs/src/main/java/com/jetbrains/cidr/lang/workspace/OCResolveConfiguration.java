// Stand-in for the C/C++ engine's OCResolveConfiguration: the settings that a project model gives its source files.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCResolveConfiguration {
  OCCompilerSettings getCompilerSettings(OCLanguageKind kind, VirtualFile file);
}
