/*
 * Singleton toolset for the native Windows toolchain. It reports a fixed version 1.0.0, and
 * checkVersion returns null for any input. It has no GDB path, uses Windows path separators,
 * accepts both Windows and Unix file separators, and keeps environment variables in a
 * case-insensitive map.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.util.containers.CollectionFactory
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators
import com.jetbrains.cidr.toolchains.PathSeparator
import java.io.File

object NativeWindowsToolchain : CPPToolSet(CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET) {
  override fun checkVersion(version: String): String? {
    return null
  }

  override fun readVersion(): String {
    return "1.0"
  }

  override fun readToolVersion(): ToolVersion = ToolVersion(
    "1.0",
    1, // major
    0, // minor
    0 // patch
  )

  override fun getSupportedFileSeparators(): CidrFileSeparators = CidrFileSeparators.WINDOWS_UNIX

  override fun getGDBPath(): File? = null

  override fun supportsDebugger(debuggerKind: CPPDebugger.Kind): Boolean {
    // Every debugger kind except custom LLDB is accepted.
    return debuggerKind != CPPDebugger.Kind.CUSTOM_LLDB
  }

  override fun getPathSeparator(): PathSeparator {
    return PathSeparator.WINDOWS
  }

  /**
   * Case-insensitive keys make Path and PATH the same entry, as Windows environment lookups do.
   */
  override fun createEnvironmentMapStorage(): MutableMap<String, String> {
    return CollectionFactory.createCaseInsensitiveStringMap<String>()
  }
}
