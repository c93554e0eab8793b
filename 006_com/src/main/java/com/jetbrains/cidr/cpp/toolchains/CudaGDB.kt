/*
 * A GDB variant for CUDA toolchains that reads the CUDA version from the debugger's version output
 * and checks it against fixed bounds.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.Version
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver
import java.io.File
import java.util.regex.Pattern

class CudaGDB(env: CPPEnvironment, executable: File) : GDB(env, executable) {
  companion object {
    /**
     * Matches the digits-dot-digits at the start of the text.
     */
    private val VERSION_PATTERNS = arrayOf(Pattern.compile("^(\\d+\\.\\d+)"))
    private val MIN_VERSION = Version(10, 0, -1)
    private val MAX_VERSION = Version(12, -1, -1)

    fun parseCudaVersion(displayVersion: String): ToolVersion {
      return ToolVersion.parse(displayVersion, *VERSION_PATTERNS)
    }

    fun checkVersion(version: ToolVersion): String? {
      // Returns a message string or null from the shared version check.
      return CPPToolchainsUtil.checkVersion(MIN_VERSION, MAX_VERSION, version)
    }
  }

  /**
   * Takes the first output line that fully matches GDBDriver.VERSION_PATTERN instead of assuming
   * the GDB version sits at a fixed line.
   */
  override fun extractGdbVersionLine(stdout: String): String? {
    return stdout.lines().firstOrNull { it.matches(GDBDriver.VERSION_PATTERN.toRegex()) }
  }

  fun readCudaVersion(): ToolVersion? {
    val gdbVersionOutput = gdbVersionOutput ?: return null
    // The second output line is parsed as the CUDA version; null if there is no output or only one
    // line.
    val cudaVersionOutput = gdbVersionOutput.lines().getOrNull(1) ?: return null
    return parseCudaVersion(cudaVersionOutput)
  }
}
