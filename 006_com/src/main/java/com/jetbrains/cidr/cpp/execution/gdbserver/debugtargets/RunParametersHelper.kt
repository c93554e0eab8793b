package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.ide.macro.MacroManager
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil

/** Builds the command line of a gdbserver (or of its `--help` run) with the debug target macros expanded. */
class RunParametersHelper(
  private val project: Project,
  private val exePath: String,
  private val parameters: String?,
  private val workingDirectory: String?,
  private val env: EnvironmentVariablesData?,
) {
  constructor(project: Project, parameters: DebugTargetParameters.GdbServerProgramRunConfigurationParameters) : this(
    project, parameters.executablePath, parameters.programParameters, parameters.workingDirectory,
    EnvironmentVariablesData.create(parameters.envs, parameters.isPassParentEnvs))

  fun expandedCommandLine(): GeneralCommandLine {
    val context = SimpleDataContext.getProjectContext(project)
    fun expand(text: String?): String? = text?.let { MacroManager.getInstance().expandSilentMacros(it, true, context) }

    val commandLine = GeneralCommandLine(expand(exePath))
    commandLine.addParameters(ParametersListUtil.parse(expand(parameters).orEmpty()))
    expand(workingDirectory)?.takeIf { it.isNotBlank() }?.let { commandLine.withWorkDirectory(it) }
    if (env != null) {
      commandLine.withEnvironment(env.envs.mapValues { expand(it.value) ?: "" })
      commandLine.withParentEnvironmentType(
        if (env.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE else GeneralCommandLine.ParentEnvironmentType.NONE)
    }
    return commandLine
  }
}
