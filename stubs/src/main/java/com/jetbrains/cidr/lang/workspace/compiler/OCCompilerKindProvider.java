// Stand-in for the C/C++ engine's OCCompilerKindProvider: an extension that adds compiler kinds and recognises
// their compilers by CMake compiler id and path.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.project.Project;

import java.util.List;

public interface OCCompilerKindProvider {
  String EP_NAME = "cidr.compilerKindProvider";

  List<OCCompilerKind> getCompilerKinds();

  OCCompilerKind compilerByCmakeId(String cmakeId, Project project, String compilerPath);
}
