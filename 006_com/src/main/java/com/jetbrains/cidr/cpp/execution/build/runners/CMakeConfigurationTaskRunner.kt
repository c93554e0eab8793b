package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult

/** A build task (such as clean) run on the CMake configuration selected in the project. */
abstract class CMakeConfigurationTaskRunner {
  abstract suspend fun doExecute(
    project: Project,
    configurations: CMakeAppRunConfiguration.BuildAndRunConfigurations,
  ): ExecutionResult<CidrBuildResult>

  /** Runs the task on the selected configuration; null while CMake has not loaded the project. */
  suspend fun execute(project: Project): ExecutionResult<CidrBuildResult>? {
    val configurations = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project) ?: return null
    return doExecute(project, configurations)
  }
}
