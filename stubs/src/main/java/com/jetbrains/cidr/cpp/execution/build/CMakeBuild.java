// Stand-in for the CMake engine's CMakeBuild: runs cmake's build tool on a configuration's generation folder.
package com.jetbrains.cidr.cpp.execution.build;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;

import java.io.File;
import java.io.IOException;

public final class CMakeBuild {
  private CMakeBuild() { }

  /** Runs `cmake --build <dir> --target clean` for the selected build configuration; its output is printed. */
  public static ExecutionResult<CidrBuildResult> clean(Project project, CMakeAppRunConfiguration.BuildAndRunConfigurations configurations) {
    File dir = configurations.buildConfiguration == null ? null : configurations.buildConfiguration.getConfigurationGenerationDir();
    if (dir == null) return new ExecutionResult<>(new CidrBuildResult(false), new IllegalStateException("CMake has not generated the project"));
    try {
      Process process = new ProcessBuilder("cmake", "--build", dir.getPath(), "--target", "clean").redirectErrorStream(true).inheritIO().start();
      return new ExecutionResult<>(new CidrBuildResult(process.waitFor() == 0));
    }
    catch (IOException e) {
      return new ExecutionResult<>(new CidrBuildResult(false), e);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return new ExecutionResult<>(new CidrBuildResult(false), e);
    }
  }
}
