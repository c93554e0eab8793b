/*
 * Cleans CMake build output for a run configuration's build and run configurations by delegating
 * to CMakeBuild.clean and returning its build result.
 */
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.openapi.progress.blockingContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.build.CMakeBuild
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult

object CMakeCleanTaskRunner : CMakeConfigurationTaskRunner() {
  /**
   * The clean call runs inside blockingContext so the blocking CMakeBuild work keeps this suspend
   * function's coroutine context.
   */
  override suspend fun doExecute(
    project: Project,
    configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
  ): ExecutionResult<CidrBuildResult> = blockingContext { CMakeBuild.clean(project, configurations) }

}
