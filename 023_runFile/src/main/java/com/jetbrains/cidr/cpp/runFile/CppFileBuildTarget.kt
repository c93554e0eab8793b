package com.jetbrains.cidr.cpp.runfile

import com.jetbrains.cidr.execution.CidrBuildTarget

/**
 * The build target of one single-file run configuration: one executable with one build configuration.
 */
class CppFileBuildTarget(val data: CppFileBuildTargetData) : CidrBuildTarget<CppFileBuildConfiguration> {
  val buildConfiguration: CppFileBuildConfiguration = CppFileBuildConfiguration(data)

  /** Run configuration names are unique in a project, so they identify the target in the workspace model. */
  val id: String get() = data.runConfigurationName

  override fun getName(): String = data.runConfigurationName

  override fun isExecutable(): Boolean = true

  override fun getBuildConfigurations(): List<CppFileBuildConfiguration> = listOf(buildConfiguration)

  override fun getSourceFiles(): List<java.io.File> = listOf(buildConfiguration.sourceFile)
}
