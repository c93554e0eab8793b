/*
 * Makefile counterpart of the compound run configuration context. It supplies its ID, the
 * workspace project path as base directory and a MakefileBuildConfigurationHelper. It resolves the
 * executable file and toolchain environment used to launch a target. Both check methods validate
 * by attempting to resolve the build and, for run data, the executable configuration. A thrown
 * BuildConfigurationProblemException becomes the returned problems, and a clean resolution yields
 * an empty BuildConfigurationProblems. getRunFileAndEnvironment runs checkRunData before touching
 * the executable path.
 */
package com.jetbrains.cidr.cpp.makefile.execution.run

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CLionLauncher
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationContextBase
import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfiguration
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildConfigurationHelper
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.BuildConfigurationProblems
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.CidrExecutableDataHolder
import com.jetbrains.cidr.execution.ExecutableData
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File
import kotlin.Pair

open class MkCompoundConfigurationContext : CidrCompoundConfigurationContextBase(MakefileBuildTarget::class.java) {

  companion object {
    const val ID = "MkCompoundConfigurationContext"
  }

  override fun getId(): String = ID

  override fun getProjectBaseDir(project: Project, launcher: CLionLauncher): File? =
    MakefileWorkspace.getInstance(project).projectPath.toFile()

  override fun getHelper(project: Project) = MakefileBuildConfigurationHelper(project)

  @Throws(ExecutionException::class)
  override fun getRunFileAndEnvironment(launcher: CLionLauncher): Pair<File, CPPEnvironment> {
    // The launcher's configuration must be a CLionRunConfiguration that also implements
    // CidrExecutableDataHolder, or these casts throw ClassCastException.
    val configuration = launcher.configuration as CLionRunConfiguration<*, *>
    val runData = (configuration as CidrExecutableDataHolder).executableData
    // Any problem found while resolving the build and executable is thrown as a configuration
    // exception here, before the path is read.
    checkRunData(launcher.project, runData, configuration.targetAndConfigurationData).throwAsConfigurationExceptions()
    MakefileLog.LOG.assertTrue(runData != null)
    val runPath = runData!!.path
    MakefileLog.LOG.assertTrue(runPath != null)
    val buildConfiguration = getBuildConfiguration(configuration) as MakefileBuildConfiguration
    val environmentProblems = EnvironmentProblems()
    // The environment uses the toolchain named by the resolved build configuration and the
    // launcher's project base directory. Problems are collected in environmentProblems rather than
    // thrown.
    val environment = CPPToolchains.createCPPEnvironment(configuration.project, launcher.projectBaseDir, buildConfiguration.getToolchainName(), environmentProblems, false, null)
    // Collected problems or a null environment both stop the launch through
    // throwAsExecutionException.
    if (environmentProblems.hasProblems() || environment == null) {
      environmentProblems.throwAsExecutionException()
    }
    MakefileLog.LOG.assertTrue(environment != null)
    val file = File(runPath!!)
    return Pair(file, environment!!)
  }

  /**
   * Only the run configuration and environment are passed on to helpExecuteBuildTask. The data
   * context and the before-run task are not used.
   */
  override fun executeBuildTask(context: DataContext, configuration: RunConfiguration, env: ExecutionEnvironment, task: BeforeRunTask<*>) = helpExecuteBuildTask(configuration, env)

  override fun checkBuildData(project: Project, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems {
    return try {
      getBuildConfiguration(project, buildData)
      BuildConfigurationProblems()
    } catch (ex: BuildConfigurationProblemException) {
      ex.asProblems()
    }
  }

  override fun checkRunData(project: Project, runData: ExecutableData?, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems {
    return try {
      val buildConfiguration = getBuildConfiguration(project, buildData) as MakefileBuildConfiguration
      // Also resolves the executable for the named build configuration, so a missing or invalid
      // executable is reported alongside build problems.
      getExecutableConfiguration(project, runData, buildConfiguration, buildData?.configurationName)
      BuildConfigurationProblems()
    } catch (ex: BuildConfigurationProblemException) {
      ex.asProblems()
    }
  }
}
