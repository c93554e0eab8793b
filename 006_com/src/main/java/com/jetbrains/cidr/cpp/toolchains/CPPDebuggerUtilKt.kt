/*
 * Picks the driver configuration from the toolchain's debugger kind. Both LLDB kinds, bundled or
 * custom, get the LLDB configuration and every GDB kind gets the GDB one. The elevation and
 * terminal-emulation flags are passed through unchanged, and JvmOverloads lets Java omit them.
 */
@file:JvmName("CPPDebuggerUtilKt")

package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionLLDBDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration

@JvmOverloads
fun createDriverConfiguration(project: Project, environment: CPPEnvironment, isElevated: Boolean = false, isEmulateTerminal: Boolean = false): DebuggerDriverConfiguration {
  return if (environment.toolchain.debuggerKind.isLLDB) CLionLLDBDriverConfiguration(project, environment, isElevated, isEmulateTerminal)
      else CLionGDBDriverConfiguration(project, environment, isElevated, isEmulateTerminal)
}
