// Stand-in for the C/C++ engine's OCCompilerKind: a kind of compiler (GCC, Clang, ...).
package com.jetbrains.cidr.lang.workspace.compiler;

public interface OCCompilerKind {
  String getDisplayName();

  /** The language that [switches] select, or null when they don't tell. */
  com.jetbrains.cidr.lang.OCLanguageKind resolveLanguage(java.util.List<String> switches);

  CompilerSpecificSwitchBuilder getSwitchBuilder(com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder cidrSwitchBuilder);

  OCCompiler getCompilerInstance(com.intellij.openapi.project.Project project, java.io.File compilerExecutable,
                                 java.io.File compilerWorkingDirectory, com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment environment,
                                 TempFilesPool tempFilesPool);
}
