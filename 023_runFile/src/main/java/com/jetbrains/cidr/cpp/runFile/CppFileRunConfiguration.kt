package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.ExecutableData
import java.io.File

/**
 * Runs one C/C++ file, compiled by its single-file build target.
 */
class CppFileRunConfiguration(
  private val project: Project,
  private val factory: ConfigurationFactory,
  private var name: String,
) : CLionRunConfiguration<CppFileBuildConfiguration, CppFileBuildTarget> {
  private val options = CppFileRunConfigurationOptions()
  private var targetAndConfigurationData: BuildTargetAndConfigurationData? = null

  fun getOptions(): CppFileRunConfigurationOptions = options

  override fun getFactory(): ConfigurationFactory = factory

  override fun getProject(): Project = project

  override fun getName(): String = name

  override fun setName(name: String) {
    this.name = name
  }

  override fun getExecutableData(): ExecutableData? = null

  override fun getTargetAndConfigurationData(): BuildTargetAndConfigurationData? = targetAndConfigurationData

  /** Registers the target of this configuration with the workspace, so it is built and indexed. */
  override fun setTargetAndConfigurationData(data: BuildTargetAndConfigurationData?) {
    targetAndConfigurationData = data
    project.service<CppFileWorkspaceProcessor>().addConfigurations(listOf(buildTargetData()))
  }

  /** The target and configuration for the current options; null while no source file is set. */
  fun generateBuildTargetAndConfigurationData(): BuildTargetAndConfigurationData? {
    if (options.getSourceFile().isNullOrBlank()) return null
    val data = buildTargetData()
    return BuildTargetAndConfigurationData(data.runConfigurationName, CppFileBuildConfiguration.generateName(data))
  }

  /** The build runs in the project directory, or next to the source file when no project directory is known. */
  fun buildTargetData(): CppFileBuildTargetData {
    val workingDirectory = ProjectUtil.guessProjectDir(project)?.path
                           ?: options.getSourceFile()?.let { File(it).absoluteFile.parent }
                           ?: System.getProperty("user.dir")
    return CppFileBuildTargetData(project, name, options.data.copy(), workingDirectory)
  }
}
