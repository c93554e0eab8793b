package com.jetbrains.cidr.cpp.execution.debugger.backend

import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration

/** GDB of a toolchain as the debugger of a session: where it runs, its folder and variables. */
open class CLionGDBDriverConfiguration @JvmOverloads constructor(
  val project: Project?,
  val environment: CPPEnvironment,
  val isElevated: Boolean = false,
  val isEmulateTerminal: Boolean = false,
) : DebuggerDriverConfiguration() {
  @JvmOverloads
  constructor(project: Project?, toolchain: CPPToolchains.Toolchain, isElevated: Boolean = false) :
    this(project, CPPEnvironment(toolchain, project), isElevated)

  val toolchain: CPPToolchains.Toolchain get() = environment.toolchain

  /** The variables GDB itself gets. */
  var gdbEnvironmentVars: EnvironmentVariablesData = EnvironmentVariablesData.DEFAULT

  /** The folder GDB starts in; null for the default. */
  var gdbWorkingDirectory: String? = null

  override fun getDriverName(): String = "GDB"

  override fun isAttachSupported(): Boolean = true

  /** The command line that starts GDB in its machine interface mode. */
  open fun createCommandLine(): GeneralCommandLine {
    val commandLine = GeneralCommandLine(environment.gdb.executable.path, "--interpreter=mi2")
    gdbWorkingDirectory?.let { commandLine.withWorkDirectory(it) }
    gdbEnvironmentVars.configureCommandLine(commandLine, true)
    environment.prepare(commandLine, com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment.PrepareFor.DEBUG)
    return commandLine
  }

  /** [localPath] as GDB sees it on the toolchain's machine. */
  fun convertToEnvPath(localPath: String): String = environment.toEnvPath(localPath)
}
