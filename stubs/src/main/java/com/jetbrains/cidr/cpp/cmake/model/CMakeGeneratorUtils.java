// Stand-in for the CMake engine's CMakeGeneratorUtils: runs the toolchain's "cmake -G" to generate a build folder.
package com.jetbrains.cidr.cpp.cmake.model;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.nio.file.Path;
import java.util.List;

public final class CMakeGeneratorUtils {
  private CMakeGeneratorUtils() { }

  /** What a CMake run printed and how it ended. */
  public record GeneratorOutput(String output, String diagnostics, int exitCode) {
    public String getOutput() { return output; }
    public String getDiagnostics() { return diagnostics; }
    public int getExitCode() { return exitCode; }
  }

  /** Runs the CMake of [environment] (its toolchain's, which the C/C++ plug-in's environment gives by getCMake) on
   *  [projectDir] into [outputDir] with [generatorName] and [options]. */
  public static GeneratorOutput runCMakeGenerator(CidrToolEnvironment environment, Path projectDir, Path outputDir, List<String> options,
                                                  String generatorName) throws ExecutionException {
    Object cmake;
    try {
      cmake = environment.getClass().getMethod("getCMake").invoke(environment);
    }
    catch (ReflectiveOperationException e) {
      throw new ExecutionException(e);
    }
    if (cmake == null) throw new ExecutionException("The toolchain has no CMake");
    return runCMakeGenerator(((com.jetbrains.cidr.toolchains.CidrExecutableTool)cmake).getExecutablePath(), environment, projectDir, outputDir,
                             options, generatorName);
  }

  public static GeneratorOutput runCMakeGenerator(String cmakeExecutable, CidrToolEnvironment environment, Path projectDir, Path outputDir,
                                                  List<String> options, String generatorName) throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(cmakeExecutable);
    if (generatorName != null) commandLine.addParameters("-G", generatorName);
    commandLine.addParameters(options);
    commandLine.addParameters("-S", environment.toEnvPath(projectDir.toString()), "-B", environment.toEnvPath(outputDir.toString()));
    commandLine.withWorkDirectory(outputDir.toFile());
    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD);
    ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess(120_000);
    return new GeneratorOutput(output.getStdout(), output.getStderr(), output.getExitCode());
  }
}
