/*
 * A debug target that builds its launch state from DebugTargetParameters. The parameters also
 * supply its id, name, group and start action text. It offers itself only for CLion run
 * configurations whose type is not in an excluded set.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.util.ProgramParametersUtil
import com.intellij.openapi.project.Project
import com.intellij.util.PathUtilRt
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.execution.CidrCommandLineState

import icons.ClionExecutionIcons

import java.nio.file.Paths

import javax.swing.Icon

class GenericDebugTarget(private val project: Project,
                         private val debugTargetParameters: DebugTargetParameters) : DebugTarget(debugTargetParameters.uniqueID) {
  override val icon: Icon = ClionExecutionIcons.DebugTargetController

  /**
   * Assembles the executable, arguments, working directory and environment into a gdbserver
   * command line. It returns a state built around the launcher the parameters produce from the
   * incoming state and environment.
   */
  override fun modifyCommandLineState(state: CidrCommandLineState, env: ExecutionEnvironment): CidrCommandLineState {
    val programRunParameters = debugTargetParameters.buildGdbServerRunParameters(project)

    val executablePath = programRunParameters.executablePath
    var executableFolder = ProgramParametersUtil.getWorkingDir(programRunParameters, env.project, null)
    // A null working directory throws here. A blank one falls back to the executable's parent, so
    // /opt/tools/gdbserver runs in /opt/tools.
    if (executableFolder!!.isBlank()) {
      executableFolder = PathUtilRt.getParentPath(executablePath)
    }

    val programParameters = programRunParameters.programParameters
    // Null parameters give no arguments. Otherwise the string is split on whitespace with quotes
    // kept together, so `-p 3333 "a b"` becomes [-p, 3333, a b].
    val parameters = when (programParameters) {
      null -> emptyList()
      else -> ParametersListUtil.parse(programParameters) ?: emptyList()
    }


    val gdbServerCommandLine = GeneralCommandLine(executablePath)
      .withParameters(parameters)
      .withWorkingDirectory(Paths.get(executableFolder!!))
    gdbServerCommandLine.withEnvironment(programRunParameters.envs)
    return CidrCommandLineState(env, debugTargetParameters.launcher(state, env))
  }

  /**
   * The type id is matched exactly against the excluded set, so any other CLion configuration type
   * is accepted.
   */
  override fun canRun(configuration: RunConfiguration) = configuration is CLionRunConfiguration<*, *> &&
                                                         configuration.type.id !in unsupportedRunConfigurationIds

  override val displayName get() = debugTargetParameters.name
  override val groupName get() = debugTargetParameters.groupName
  override fun getStartActionText(executor: Executor, configuration: RunConfiguration) = debugTargetParameters.getStartActionText(executor, configuration)

  companion object {
    private val unsupportedRunConfigurationIds = setOf(
      "platformio",
      "WestRunConfiguration",
      "com.jetbrains.cidr.remote.gdbserver.type",
      "CTestRunConfiguration"
    )
  }
}
