package com.jetbrains.cidr.cpp.execution.debugger.backend

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration

/** LLDB of a toolchain as the debugger of a session. */
open class CLionLLDBDriverConfiguration @JvmOverloads constructor(
  val project: Project?,
  val environment: CPPEnvironment,
  val isElevated: Boolean = false,
  val isEmulateTerminal: Boolean = false,
) : LLDBDriverConfiguration() {
  @JvmOverloads
  constructor(project: Project?, toolchain: CPPToolchains.Toolchain, isElevated: Boolean = false) :
    this(project, CPPEnvironment(toolchain, project), isElevated)

  val toolchain: CPPToolchains.Toolchain get() = environment.toolchain

  override fun isAttachSupported(): Boolean = true
}
