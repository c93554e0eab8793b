/*
 * Wraps a Ninja executable: readVersion runs it with --version on the environment's host and keeps
 * the first stdout line, which readToolVersion parses into a ToolVersion. The companion locates a
 * bundled Ninja for local hosts and recognizes Ninja-compatible executable names.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.text.nullize
import com.jetbrains.cidr.CidrPathManager
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.CPPLog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class Ninja internal constructor(executable: File, private val environment: CPPEnvironment) : BuildTool(executable) {
  override fun readVersion(): String? {
    val commandLine = GeneralCommandLine(getExecutable().getAbsolutePath(), VERSION_FLAG)
    // Unlike Make, the environment does not prepare this command line; the absolute path runs
    // directly with a ten-second timeout.
    val output = environment.hostMachine.runProcess(commandLine, 10000)

    val result = output.stdout.lines().firstOrNull().nullize(true)
    CPPLog.logReadVersion("Ninja", myExecutable, result)
    return result
  }

  override fun readToolVersion(): ToolVersion? = readVersion()?.let { ToolVersion.parse(it, CPPToolchainsUtil.VERSION_PATTERN) }

  companion object {
    private const val VERSION_FLAG = "--version"

    @JvmStatic
    fun getBundledNinja(environment: CPPEnvironment): Path? {
      // Files.exists below checks the local filesystem, so remote hosts always get null.
      if (environment.hostMachine.isRemote) return null

      val platformBinName = if (SystemInfo.isWindows) "ninja.exe" else "ninja"
      // For example, a Cygwin environment on Windows yields "ninja/" plus the cygwin
      // platform-relative path of ninja.exe.
      val platformBinPath = "ninja/" + (if (environment.isCygwin)
        CidrPathManager.getPlatformRelativePath("cygwin", platformBinName)
      else
        CidrPathManager.getPlatformRelativePath(platformBinName))

      val ninjaPath = CidrPathManager.getBinPath(Ninja::class.java, "clion/bin", platformBinPath, null)
      if (Files.exists(ninjaPath)) {
        return ninjaPath
      }
      return null
    }

    @JvmStatic
    fun isNinjaExecutableName(path: String): Boolean {
      // The extension is dropped first, so "ninja.exe" and "samu" both match.
      val name = File(path).nameWithoutExtension
      return "ninja" == name || "ninja-build" == name || "samu" == name
    }
  }
}
