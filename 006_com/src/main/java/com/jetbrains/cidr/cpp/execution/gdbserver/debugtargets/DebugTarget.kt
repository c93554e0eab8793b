/*
 * Base type for a debug target identified by id. Subclasses supply its name, group and icon,
 * decide through canRun which run configurations it applies to, and return an adjusted
 * CidrCommandLineState before launch.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.util.NlsContexts
import com.jetbrains.cidr.execution.CidrCommandLineState
import org.jetbrains.annotations.Nls
import javax.swing.Icon

abstract class DebugTarget(val id: String) {
  abstract val displayName: @NlsContexts.ConfigurableName String
  abstract val groupName: @Nls String
  abstract val icon: Icon
  abstract fun canRun(configuration: RunConfiguration): Boolean
  abstract fun modifyCommandLineState(state: CidrCommandLineState, env: ExecutionEnvironment): CidrCommandLineState

  /**
   * Null by default, so only targets that need a custom start-action label override it.
   */
  open fun getStartActionText(executor: Executor, configuration: RunConfiguration): String? = null
}
