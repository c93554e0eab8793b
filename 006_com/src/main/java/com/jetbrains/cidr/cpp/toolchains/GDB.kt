package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.execution.debugger.CidrDebuggerPathManager
import com.jetbrains.cidr.toolchains.CidrExecutableTool
import java.io.File
import java.util.regex.Pattern

/** A GDB of a toolchain: `gdb --version` tells its version. */
open class GDB(private val environment: CPPEnvironment, executable: File) : CidrExecutableTool(executable) {
  /** The whole output of `gdb --version`, or null when it could not be run. */
  val gdbVersionOutput: String? by lazy {
    try {
      val commandLine = GeneralCommandLine(myExecutable.path, "--version")
      environment.prepare(commandLine, com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment.PrepareFor.BUILD)
      val output = environment.hostMachine.runProcess(commandLine, 10000)
      output.stdout.takeIf { output.exitCode == 0 && it.isNotBlank() }
    }
    catch (e: ExecutionException) {
      CPPLog.LOG.debug("Cannot run ${myExecutable.path} --version", e)
      null
    }
  }

  /** The line of `gdb --version` output that holds the version: the first one. */
  open fun extractGdbVersionLine(stdout: String): String? = stdout.lines().firstOrNull()

  override fun readVersion(): String? {
    val result = gdbVersionOutput?.let { extractGdbVersionLine(it) }
    CPPLog.logReadVersion("GDB", myExecutable, result)
    return result
  }

  /** The last dotted number of the version line, as in "GNU gdb (Ubuntu 12.1-0ubuntu1) 12.1". */
  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, VERSION_PATTERN) }

  companion object {
    const val EXECUTABLE_NAME: String = "gdb"

    private val VERSION_PATTERN = Pattern.compile(".*\\s(\\d+\\.\\d+(?:\\.\\d+)?)\\S*\\s*$")

    /** The oldest and newest GDB that are supported, -1 leaving a part open. */
    private val MIN_VERSION = Version(7, 8, -1)
    private val MAX_VERSION = Version(99, -1, -1)

    /** True when a GDB ships with the program. */
    @JvmStatic
    fun hasBundledGDB(): Boolean = CidrDebuggerPathManager.getBundledGDBBinary()?.exists() == true

    /** A warning when [version] is not a supported GDB, else null. */
    @JvmStatic
    fun checkVersion(version: ToolVersion): String? = CPPToolchainsUtil.checkVersion(MIN_VERSION, MAX_VERSION, version)
  }
}
