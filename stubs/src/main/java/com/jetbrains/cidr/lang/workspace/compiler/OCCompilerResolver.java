// Stand-in for the toolchain engine's OCCompilerResolver: a project extension that recognises a compiler by its
// executable; resolve asks each registered one in turn.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import stubs.host.Host;

import java.nio.file.Path;

public interface OCCompilerResolver {
  String EP_NAME = "cidr.compilerResolver";

  OCCompilerKind resolveOrNull(Path compilerExecutable, CidrToolEnvironment environment);

  /** The kind that the first registered resolver recognises, else GCC or Clang when the host recognises one, else UnknownCompilerKind. */
  static OCCompilerKind resolve(Project project, Path compilerExecutable, CidrToolEnvironment environment) {
    for (OCCompilerResolver resolver : Host.<OCCompilerResolver>extensions(EP_NAME, project)) {
      OCCompilerKind kind = resolver.resolveOrNull(compilerExecutable, environment);
      if (kind != null) return kind;
    }
    OCCompilerKind known = stubs.host.KnownCompilers.identify(compilerExecutable);
    return known != null ? known : UnknownCompilerKind.INSTANCE;
  }
}
