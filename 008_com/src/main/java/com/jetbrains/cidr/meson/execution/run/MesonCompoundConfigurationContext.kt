/*
 * Adapts the shared compound run-configuration machinery to Meson projects. It resolves a run
 * configuration's build data into a MesonBuildConfiguration, then derives the executable path and
 * a C++ toolchain environment for launching it. Build and run data are validated by attempting the
 * same lookups and turning any thrown BuildConfigurationProblemException into a problem list. The
 * base class performs the lookups through getBuildConfiguration and getExecutableConfiguration,
 * while this class supplies the Meson helper, the project directory, the executable rule and the
 * mapping between resolve configurations and Meson targets.
 */
package com.jetbrains.cidr.meson.execution.run

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.ExecutionTarget
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.CidrRunnerBundle
import com.jetbrains.cidr.cpp.execution.CLionLauncher
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationContextBase
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.BuildConfigurationProblems
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget
import com.jetbrains.cidr.execution.CidrExecutableDataHolder
import com.jetbrains.cidr.execution.ExecutableData
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfigurationHelper
import com.jetbrains.cidr.meson.execution.build.MesonBuildTarget
import com.jetbrains.cidr.meson.project.MesonModelManager
import com.jetbrains.cidr.toolchains.EnvironmentProblems

import java.io.File

class MesonCompoundConfigurationContext : CidrCompoundConfigurationContextBase(MesonBuildTarget::class.java) {
  companion object {
    /**
     * MesonRunConfigurationManagerHelper compares a compound configuration's context id against
     * this value to recognise Meson-owned settings, so it must stay equal to what getId returns.
     */
    const val ID = "MesonCompoundConfigurationContext"
  }

  override fun getId(): String = ID

  override fun getHelper(project: Project): CidrBuildConfigurationHelper<*, *> =
    MesonBuildConfigurationHelper(project)

  /**
   * The base directory always comes from the Meson workspace path; the launcher argument is not
   * consulted.
   */
  override fun getProjectBaseDir(project: Project, launcher: CLionLauncher): File? =
    MesonWorkspace.getInstance(project).projectPath.toFile()

  override fun getRunFileAndEnvironment(launcher: CLionLauncher): Pair<File, CPPEnvironment> {
    val runConfiguration = launcher.configuration as CLionRunConfiguration<*, *>
    val executableData = (runConfiguration as CidrExecutableDataHolder).executableData
    val project = launcher.project
    val buildData = runConfiguration.targetAndConfigurationData
    // When the executable data already names a target, no build configuration is looked up here
    // and null is passed on, leaving the choice to getExecutableConfiguration; otherwise the
    // looked-up configuration is cast to the Meson type.
    val buildConfiguration =
      if (executableData?.target != null) null
      else getBuildConfiguration(project, buildData) as MesonBuildConfiguration
    val executableConfiguration = getExecutableConfiguration(project, executableData, buildConfiguration,
                                                             buildData?.configurationName)
    val runPath = executableConfiguration.executable

    val environmentProblems = EnvironmentProblems()
    // The toolchain is read from the configuration that getExecutableConfiguration settled on
    // rather than from buildConfiguration, which may be null.
    val cppEnvironment = CPPToolchains.createCPPEnvironment(runConfiguration.project, launcher.projectBaseDir,
                                                            (executableConfiguration.buildConfiguration as MesonBuildConfiguration).toolchainName, environmentProblems,
                                                            false, null
    )
    // Both recorded environment problems and a missing environment are reported through
    // throwAsExecutionException; the require below additionally rejects a null environment before
    // it is returned.
    if (environmentProblems.hasProblems() || cppEnvironment == null) {
      environmentProblems.throwAsExecutionException()
    }
    require(cppEnvironment != null)
    return Pair(File(runPath), cppEnvironment)
  }

  override fun executeBuildTask(context: DataContext, configuration: RunConfiguration, env: ExecutionEnvironment, task: BeforeRunTask<*>) =
    helpExecuteBuildTask(configuration, env)

  /**
   * Validation is just a trial lookup: an empty BuildConfigurationProblems means the lookup
   * succeeded, and a thrown problem is converted into the returned list.
   */
  override fun checkBuildData(project: Project, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems {
    try {
      getBuildConfiguration(project, buildData)
      return BuildConfigurationProblems()
    }
    catch (ex: CidrCompoundConfigurationContextBase.BuildConfigurationProblemException) {
      return ex.asProblems()
    }
  }

  /**
   * This goes one step further than checkBuildData by also resolving the executable against the
   * found configuration, so a target without a runnable product is reported here too.
   */
  override fun checkRunData(project: Project, runData: ExecutableData?, buildData: BuildTargetAndConfigurationData?): BuildConfigurationProblems {
    try {
      val buildConfiguration = getBuildConfiguration(project, buildData) as MesonBuildConfiguration
      getExecutableConfiguration(project, runData, buildConfiguration, buildData?.configurationName)
      return BuildConfigurationProblems()
    }
    catch (ex: CidrCompoundConfigurationContextBase.BuildConfigurationProblemException) {
      return ex.asProblems()
    }
  }

  /**
   * Only a configuration of Type.Executable with a non-null outputFile yields a path. For example,
   * a library-type configuration, or one whose output file is unknown, throws a problem whose
   * message names the lower-cased target word, the display name and the profile name.
   */
  override fun <BC : CidrBuildConfiguration> getRunExecutable(buildConfiguration: BC): String {
    buildConfiguration as MesonBuildConfiguration
    val outputFile = buildConfiguration.outputFile
    if (buildConfiguration.type != MesonBuildConfiguration.Type.Executable
        || outputFile == null) {
      throw CidrCompoundConfigurationContextBase.BuildConfigurationProblemException(
        CidrRunnerBundle.message(
          "build.configuration.productNotFound",
          StringUtil.toLowerCase(CidrRunnerBundle.message("build.configuration.target")),
          buildConfiguration.displayName,
          buildConfiguration.profileName))
    }

    return outputFile
  }

  /**
   * A configuration that cannot be resolved, or one without a resolve configuration id, produces
   * null instead of an exception; otherwise the id is looked up in the OC workspace.
   */
  override fun getResolveConfiguration(runConfiguration: CidrCompoundRunConfiguration, target: ExecutionTarget): OCResolveConfiguration? {
    val buildConfiguration = try {
      getBuildConfiguration(runConfiguration as CLionRunConfiguration<*, *>) as MesonBuildConfiguration
    }
    catch (ex: CidrCompoundConfigurationContextBase.BuildConfigurationProblemException) {
      return null
    }
    val resolveConfigurationId = buildConfiguration.resolveConfigurationId ?: return null
    return OCWorkspace.getInstance(runConfiguration.project).getConfigurationById(resolveConfigurationId)
  }

  /**
   * This is the reverse mapping: the resolve configuration's uniqueId is handed to the Meson model
   * manager to find the matching target.
   */
  override fun getTargetFromResolveConfiguration(configuration: OCResolveConfiguration): CidrBuildTarget<*>? {
    return MesonModelManager.getInstance(configuration.project).findTarget(configuration.uniqueId)
  }
}
