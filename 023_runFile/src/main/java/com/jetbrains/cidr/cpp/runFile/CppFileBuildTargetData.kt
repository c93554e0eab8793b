package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.project.Project

/**
 * Everything a single-file build target is made from: the run configuration's data, its name, working directory
 * and environment.
 */
data class CppFileBuildTargetData(
  val project: Project,
  val runConfigurationName: String,
  val cppFileRunConfigurationData: CppFileRunConfigurationData,
  val workingDirectory: String,
  val isPassParentEnvs: Boolean = true,
  val envs: MutableMap<String, String> = mutableMapOf(),
)
