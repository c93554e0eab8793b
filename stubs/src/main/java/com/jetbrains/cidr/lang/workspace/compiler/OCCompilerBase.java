// Stand-in for the C/C++ engine's OCCompilerBase: the shared entry to a compiler kind's instance and language.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.util.List;

public final class OCCompilerBase {
  private OCCompilerBase() { }

  public static OCCompiler getCompilerInstance(Project project, OCCompilerKind kind, File executable, File workingDir,
                                               CidrToolEnvironment environment, TempFilesPool pool) {
    return kind.getCompilerInstance(project, executable, workingDir, environment, pool);
  }

  public static OCLanguageKind resolveLanguage(OCCompilerKind kind, List<String> switches) {
    return kind.resolveLanguage(switches);
  }
}
