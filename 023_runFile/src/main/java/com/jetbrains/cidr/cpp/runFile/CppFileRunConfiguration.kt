package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.Executor
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RuntimeConfigurationException
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.ExecutableData
import java.io.File

/**
 * Runs one C/C++ file, compiled by its single-file build target: the executable that the build leaves in the build
 * directory.
 */
class CppFileRunConfiguration(
  private val project: Project,
  private val factory: ConfigurationFactory,
  private var name: String,
) : CLionRunConfiguration<CppFileBuildConfiguration, CppFileBuildTarget>, RunProfile {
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

  /** Waits until the workspace has taken in the targets of earlier changes; fails while this one has no target. */
  override fun checkConfiguration() {
    if (options.getSourceFile().isNullOrBlank()) throw RuntimeConfigurationException("No source file is set for $name")
    runBlockingCancellable { project.service<CppFileWorkspaceProcessor>().awaitProcessing() }
    if (project.service<CppFileBuildTargetsService>().targets.none { it.id == name }) {
      throw RuntimeConfigurationException("No build target for $name")
    }
  }

  /** Runs the executable that the build of this configuration's target made, in its working directory. */
  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState {
    val buildConfiguration = project.service<CppFileBuildTargetsService>().getTargetFor(this).buildConfiguration
    val data = buildTargetData()
    return object : CommandLineState(environment) {
      override fun startProcess(): ProcessHandler {
        val commandLine = GeneralCommandLine(File(buildConfiguration.buildDirectory, buildConfiguration.artifactName).path)
          .withWorkDirectory(data.workingDirectory)
          .withEnvironment(data.envs)
          .withParentEnvironmentType(if (data.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE
                                     else GeneralCommandLine.ParentEnvironmentType.NONE)
        return OSProcessHandler(commandLine).also { ProcessTerminatedListener.attach(it) }
      }
    }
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
