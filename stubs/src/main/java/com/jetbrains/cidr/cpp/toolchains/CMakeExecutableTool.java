// Stand-in for the C/C++ engine's CMakeExecutableTool: cmake or ctest of a toolchain, its version and its runs.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.util.ExecUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.toolchains.CidrExecutableTool;

import java.io.File;
import java.util.regex.Pattern;

public class CMakeExecutableTool extends CidrExecutableTool {
  private static final Pattern VERSION = Pattern.compile("version (\\d+\\.\\d+(?:\\.\\d+)?)");

  public enum ToolKind {
    CMAKE("cmake", "CMakeExecutable"), CTEST("ctest", "CTestExecutable");

    private final String myBinaryName;
    private final String myMacroName;

    ToolKind(String binaryName, String macroName) {
      myBinaryName = binaryName;
      myMacroName = macroName;
    }

    public String getBinaryName() { return myBinaryName; }

    public String getMacroName() { return myMacroName; }

    /** The macro that stands for this tool's path in a run configuration. */
    public String getMacro() { return "$" + myMacroName + "$"; }
  }

  private final CPPEnvironment myEnv;

  public CMakeExecutableTool(File executable, CPPEnvironment env) {
    super(executable);
    myEnv = env;
  }

  public CPPEnvironment getEnv() { return myEnv; }

  /** The first line of `tool --version`. */
  @Override public String readVersion() throws ExecutionException {
    ProcessOutput output = ExecUtil.execAndGetOutput(new GeneralCommandLine(myExecutable.getPath(), "--version"));
    String first = output.getStdout().lines().findFirst().orElse(null);
    return output.getExitCode() == 0 ? first : null;
  }

  @Override public ToolVersion readToolVersion() throws ExecutionException {
    String version = readVersion();
    return version == null ? null : ToolVersion.parse(version, VERSION);
  }

  /** Runs [commandLine] with this tool as its executable; null when it could not run or ran out of time. */
  public ProcessOutput executeWithOutput(GeneralCommandLine commandLine, ProgressIndicator indicator, int timeoutMs) throws ExecutionException {
    commandLine.setExePath(myExecutable.getPath());
    ProcessOutput output = timeoutMs < 0 ? ExecUtil.execAndGetOutput(commandLine) : ExecUtil.execAndGetOutput(commandLine, timeoutMs);
    return output.isTimeout() || output.isCancelled() ? null : output;
  }
}
