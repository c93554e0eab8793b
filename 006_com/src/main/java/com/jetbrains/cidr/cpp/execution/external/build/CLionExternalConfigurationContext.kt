package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CLionLauncher
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationContextBase
import com.jetbrains.cidr.execution.BuildConfigurationProblems
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.ExecutableData
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

/** The custom build targets of a project as build targets: found by name and built; they build no program to run. */
class CLionExternalConfigurationContext : CidrCompoundConfigurationContextBase(CLionExternalBuildTarget::class.java) {
  override fun getId(): String = "CLionExternalConfigurationContext"

  override fun getProjectBaseDir(project: Project, launcher: CLionLauncher): File? = project.basePath?.let(::File)

  override fun getHelper(project: Project) = object : CidrBuildConfigurationHelper<CLionExternalBuildConfiguration, CLionExternalBuildTarget> {
    override fun getTargets(): List<CLionExternalBuildTarget> = CLionExternalBuildManager.getInstance(project).targets
  }

  override fun getRunFileAndEnvironment(launcher: CLionLauncher): Pair<File, CidrToolEnvironment> =
    throw ExecutionException("A custom build target builds no program to run")

  override fun executeBuildTask(context: DataContext, configuration: RunConfiguration, env: ExecutionEnvironment, task: BeforeRunTask<*>) =
    helpExecuteBuildTask(configuration, env)

  override fun checkBuildData(project: Project, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems =
    try {
      getBuildConfiguration(project, buildData)
      BuildConfigurationProblems()
    }
    catch (e: BuildConfigurationProblemException) {
      e.asProblems()
    }

  override fun checkRunData(project: Project, runData: ExecutableData?, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems =
    BuildConfigurationProblems().apply { problem("A custom build target builds no program to run") }
}
