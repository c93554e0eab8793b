/*
 * Resolves macros that take one environment-variable name and return its value from a map that
 * merges user-defined variables with, optionally, the parent environment. Subclasses choose which
 * variable set to read.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.ide.macro.MacroWithParams
import com.intellij.openapi.actionSystem.DataContext

abstract class DebugTargetEnvVarMacro : AbstractDebugTargetMacro(), MacroWithParams {
  /**
   * Builds the merged map by applying the variables to a throwaway command line, then reading both
   * its parent environment and its own environment.
   */
  protected fun extendEnvVars(envVars: Map<String, String>, passParent: Boolean): Map<String, String> {
    val varData = EnvironmentVariablesData.create(envVars, passParent)
    val commandLine = GeneralCommandLine()
    varData.configureCommandLine(commandLine, true)
    // On a duplicate key, the user-defined entry wins because it is added last.
    return commandLine.parentEnvironment + commandLine.environment
  }

  override fun preview(dataContext: DataContext): String? = "\$${name}(VAR_NAME)$"
  /**
   * The vararg overload calls this only when exactly one argument is given; any other count yields
   * null.
   */
  abstract fun expand(params: DebugTargetParametersBase, envVar: String): String?
  override fun expand(params: DebugTargetParametersBase, vararg args: String): String? =
    if (args.size != 1) null
    else expand(params, args[0])
}
