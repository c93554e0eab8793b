/*
 * Adapts a user-configured compiler executable to the OCCompiler interface by handing all info
 * collection to the project-level CidrCustomCompilerService. The constructor captures the
 * executable, its tool environment, the service and the project base path. collectInfo then
 * forwards these, together with a Windows flag taken from the environment's host machine, and
 * returns the service's result unchanged.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompiler;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class CidrCustomCompiler implements OCCompiler {
  private final File myExecutable;
  private final CidrToolEnvironment myEnvironment;
  private final CidrCustomCompilerService myCompilerService;
  @NotNull
  private final String myProjectPath;

  public CidrCustomCompiler(Project project,
                            File executable,
                            CidrToolEnvironment environment) {
    myExecutable = executable;
    myEnvironment = environment;
    myCompilerService = project.getService(CidrCustomCompilerService.class);
    // A project with no base path yields an empty string, which keeps the @NotNull field from ever
    // holding null.
    myProjectPath = Strings.notNullize(project.getBasePath(), "");
  }

  @Override
  @NotNull
  public CompilerInfo collectInfo(@NotNull OCLanguageKind languageKind,
                                  @NotNull CidrCompilerSwitches switches) throws ExecutionException {
    // The Windows flag comes from the host machine of the tool environment, so it describes where
    // the compiler runs.
    CompilerInfo collectInfo = myCompilerService.collectInfo(
      myExecutable.toPath(),
      myEnvironment.getHostMachine().getOS() == OS.Windows,
      languageKind,
      switches,
      myProjectPath
    );
    return collectInfo;
  }
}
