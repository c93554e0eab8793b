package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.CidrCommandLineState
import javax.swing.Icon

/** No debug target: programs run and are debugged on this machine, as their run configuration says. */
object NativeDebugTarget : DebugTarget("native") {
  override val displayName: String get() = CLionExecutionBundle.message("debug.targets.native")
  override val groupName: String get() = ""
  override val icon: Icon get() = AllIcons.RunConfigurations.Application

  override fun canRun(configuration: RunConfiguration): Boolean = true

  override fun modifyCommandLineState(state: CidrCommandLineState, env: ExecutionEnvironment): CidrCommandLineState = state

  override fun getStartActionText(executor: Executor, configuration: RunConfiguration): String? = null
}
