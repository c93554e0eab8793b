// Stand-in for the CMake engine's CMakeBuild: cleans a configuration's generation folder as the host stand-in builds one.
package com.jetbrains.cidr.cpp.execution.build;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;

import java.io.File;

public final class CMakeBuild {
  private CMakeBuild() { }

  /** Builds the target clean of the selected build configuration's generation folder, as the build before a run builds
   *  a target (RunConfigurations.buildFails: the project's CMake, the build listeners told). */
  public static ExecutionResult<CidrBuildResult> clean(Project project, CMakeAppRunConfiguration.BuildAndRunConfigurations configurations) {
    File dir = configurations.buildConfiguration == null ? null : configurations.buildConfiguration.getConfigurationGenerationDir();
    if (dir == null) return new ExecutionResult<>(new CidrBuildResult(false), new IllegalStateException("CMake has not generated the project"));
    try {
      return new ExecutionResult<>(new CidrBuildResult(stubs.host.RunConfigurations.buildFails(project, dir, "clean") == null));
    }
    catch (ExecutionException e) {
      return new ExecutionResult<>(new CidrBuildResult(false), e);
    }
  }
}
