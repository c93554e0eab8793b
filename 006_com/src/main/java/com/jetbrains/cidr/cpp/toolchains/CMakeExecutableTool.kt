package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.toolchains.CidrExecutableTool
import java.io.File

/** A CMake (or ctest) of a toolchain: `cmake --version` tells its version. */
class CMakeExecutableTool(executable: File, private val environment: CPPEnvironment) : CidrExecutableTool(executable) {
  /** The tools that come with CMake, and the macro that stands for each one's path in a run configuration. */
  enum class ToolKind(val binaryName: String, val macroName: String) {
    CMAKE("cmake", "CMakeExecutable"), CTEST("ctest", "CTestExecutable");

    val macro: String get() = "$$macroName$"
  }

  val env: CPPEnvironment get() = environment

  /** Runs [commandLine] with this tool as its executable, in its environment; null when it ran out of time. */
  @Throws(ExecutionException::class)
  fun executeWithOutput(commandLine: GeneralCommandLine, indicator: ProgressIndicator?, timeoutMs: Int): ProcessOutput? {
    commandLine.exePath = myExecutable.path
    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)
    val output = environment.hostMachine.runProcess(commandLine, timeoutMs)
    return if (output.isTimeout || output.isCancelled) null else output
  }

  /** The first line of `cmake --version`, as "cmake version 3.28.3". */
  @Throws(ExecutionException::class)
  override fun readVersion(): String? {
    val commandLine = GeneralCommandLine(myExecutable.path, "--version")
    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)
    val output = environment.hostMachine.runProcess(commandLine, 10000)
    val result = output.stdout.lines().firstOrNull()?.takeIf { output.exitCode == 0 && it.isNotBlank() }
    CPPLog.logReadVersion("CMake", myExecutable, result)
    return result
  }

  @Throws(ExecutionException::class)
  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }

  companion object {
    /** The oldest and newest CMake that are supported, -1 leaving a part open. */
    @JvmField
    val MIN_VERSION: Version = Version(3, 10, -1)
    @JvmField
    val MAX_VERSION: Version = Version(4, -1, -1)

    /** The version of the CMake that [toolchain] uses, or null when it has none. */
    @JvmStatic
    fun readCMakeToolVersion(toolchain: CPPToolchains.Toolchain): ToolVersion? = CPPEnvironment(toolchain).getCMake()?.readToolVersion()

    @JvmStatic
    @Throws(ExecutionException::class)
    fun readCMakeVersion(toolchain: CPPToolchains.Toolchain): ToolVersion? = readCMakeToolVersion(toolchain)

    /**
     * True when a CMake ships with the program for this kind of tool set. None ships with this build: the cmake on this
     * machine's PATH, which [CPPEnvironment.getCMake] runs when a toolchain names no CMake of its own, stands for it.
     */
    @JvmStatic
    fun hasBundledCMake(cygwin: Boolean): Boolean = !cygwin && com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("cmake") != null

    /** A warning when [version] is not a supported CMake, else null. */
    @JvmStatic
    fun checkVersion(version: ToolVersion): String? = CPPToolchainsUtil.checkVersion(MIN_VERSION, MAX_VERSION, version)
  }
}
