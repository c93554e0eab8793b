@file:JvmName("CLionRemoteRunConfigurationKt")

package com.jetbrains.cidr.cpp.execution.remote

import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.getCustomGdbProblemString
import org.jetbrains.annotations.Nls

/**
 * What keeps [toolchain]'s debugger from debugging a remote target, or null (or empty) when nothing does: a custom GDB
 * must be given and, when [checkExistence], exist; [brief] gives the short form.
 */
fun getToolchainDebuggerProblemString(toolchain: CPPToolchains.Toolchain, checkExistence: Boolean, brief: Boolean): @Nls String? =
  toolchain.debugger.getCustomGdbProblemString(checkExistence, brief, toolchain.name)
