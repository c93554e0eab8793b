/*
 * Builds the command lines used to run build tools, optionally under a pseudo-terminal, with
 * colour output forced on. `usePty` decides whether a PTY is used. `setAdditionalBuildEnvironment`
 * adds the terminal and colour variables. `buildCommandLine` assembles executable, environment,
 * working directory and arguments, then lets the toolchain environment prepare the command line
 * for building. Callers pass the result of `usePty` into `buildCommandLine`; the two are not
 * linked automatically.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.process.LocalPtyOptions;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.PredefinedVariables;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CPPBuildUtil {

  /**
   * A Windows host never gets a PTY. On other hosts a PTY is used when PTY command lines are
   * enabled, or the application runs in internal or unit-test mode.
   */
  public static boolean usePty(@NotNull CPPEnvironment environment) {
    return environment.getHostMachine().getOS() != OS.Windows &&
        (PtyCommandLine.isEnabled() ||
         ApplicationManager.getApplication().isInternal() ||
         ApplicationManager.getApplication().isUnitTestMode());
  }

  /**
   * Overwrites any existing values of these three keys, so compilers that check for a terminal
   * still emit coloured diagnostics when output is captured.
   */
  public static void setAdditionalBuildEnvironment(@NotNull GeneralCommandLine cmd) {
    cmd.getEnvironment().put("TERM", "xterm");
    cmd.getEnvironment().put("CLICOLOR_FORCE", "1");
    cmd.getEnvironment().put("GCC_COLORS", "error=01;31:warning=01;35:note=01;36:caret=01;32:locus=01:quote=01");
  }

  @NotNull
  public static GeneralCommandLine buildCommandLine(@NotNull CPPEnvironment environment,
                                                    @NonNls @NotNull String executablePath,
                                                    @Nullable Path workDirectory,
                                                    @NonNls @NotNull List<String> parameters,
                                                    boolean passSystemEnvironment,
                                                    @NotNull Map<String, String> additionalEnvironment,
                                                    boolean usePty) throws ExecutionException {
    GeneralCommandLine processParameters;

    if (usePty) {
      // Disables console mode and ConPTY, so the PTY runs as a plain terminal rather than a
      // Windows console.
      @NotNull LocalPtyOptions ptyOptions = LocalPtyOptions
        .defaults()
        .builder().consoleMode(false)
        .useWinConPty(false)
        .build();
      PtyCommandLine ptyCommandLine = new PtyCommandLine().withOptions(ptyOptions);
      CPPToolSet toolSet = environment.getToolSet();
      // Cygwin toolsets need a Cygwin-aware launch even inside the PTY.
      if (toolSet.isCygwin()) {
        ptyCommandLine.withUseCygwinLaunch(true);
      }
      processParameters = ptyCommandLine;
    }
    else {
      processParameters = new GeneralCommandLine();
    }

    // `CONSOLE` inherits the user's shell environment; `NONE` starts from an empty parent
    // environment and keeps only what is added below.
    processParameters.withParentEnvironmentType(
      passSystemEnvironment ? GeneralCommandLine.ParentEnvironmentType.CONSOLE : GeneralCommandLine.ParentEnvironmentType.NONE);
    processParameters.setExePath(executablePath);
    // Caller variables go in before `prepare`, so the toolchain environment sees and can adjust
    // them.
    processParameters.getEnvironment().putAll(additionalEnvironment);

    environment.prepare(processParameters, CidrToolEnvironment.PrepareFor.BUILD);

    // Added after `prepare`, so each IDE marker variable is "TRUE" even if an earlier step set the
    // same name.
    for (String k : PredefinedVariables.getIDEVariables()) {
      processParameters.withEnvironment(k, "TRUE");
    }
    // With a null directory the working directory is left unset on the command line.
    if (workDirectory != null) {
      processParameters.withWorkingDirectory(workDirectory);
    }
    processParameters.addParameters(parameters);
    return processParameters;
  }
}
