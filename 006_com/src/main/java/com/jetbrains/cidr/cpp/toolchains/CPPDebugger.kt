/*
 * Models which debugger a C++ toolchain uses, either a bundled or custom GDB or LLDB, along with
 * the executable path that only custom kinds keep. Instances come only from the companion
 * factories. The factories drop any path given for a bundled kind and turn blank strings into
 * null, so isValid comes down to whether a custom kind got a path.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.NlsSafe
import com.intellij.util.text.nullize
import java.io.File

data class CPPDebugger private constructor(
  val kind : Kind,
  @NlsSafe val customPath : String?
) {
  enum class Kind {
    BUNDLED_GDB,
    CUSTOM_GDB,
    BUNDLED_LLDB,
    CUSTOM_LLDB;

    val isBundled: Boolean
      get() = when (this) {
        BUNDLED_GDB, BUNDLED_LLDB -> true
        else -> false
      }
    val isLLDB: Boolean
      get() = when (this) {
        BUNDLED_LLDB, CUSTOM_LLDB -> true
        else -> false
      }
  }

  private constructor(kind: Kind, customExecutable : File?) : this(kind, customExecutable?.let { it.getPath() })

  // Only a custom GDB has its own executable path
  val gdbExecutablePath: String?
    get() = if (kind == Kind.CUSTOM_GDB) customPath else null

  /**
   * Computed once at construction from gdbExecutablePath, so it is a File only for a custom GDB
   * with a path; as a body property it takes no part in equals or copy.
   */
  val gdbExecutable = gdbExecutablePath?.let { File(it) }

  val isValid
    get() = when (kind) {
      Kind.CUSTOM_GDB,
      Kind.CUSTOM_LLDB -> customPath != null
      Kind.BUNDLED_GDB,
      Kind.BUNDLED_LLDB -> true
    }

  val validOrNull get() = if (isValid) this else null

  companion object {
    @JvmStatic
    fun create(kind: Kind, customPath: String?) : CPPDebugger {
      // A path given with a bundled kind is discarded, e.g. create(BUNDLED_GDB, "/usr/bin/gdb")
      // stores null.
      return CPPDebugger(kind, when (kind) {
        Kind.CUSTOM_GDB,
        Kind.CUSTOM_LLDB -> customPath
        else -> null
      })
    }
    @JvmStatic
    fun bundledLldb() : CPPDebugger = CPPDebugger(Kind.BUNDLED_LLDB, null as File?)

    @JvmStatic
    fun bundledGdb() : CPPDebugger = CPPDebugger(Kind.BUNDLED_GDB, null as File?)

    @JvmStatic
    fun customGdb(executable : File?) : CPPDebugger = CPPDebugger(Kind.CUSTOM_GDB, executable)
    @JvmStatic
    fun customGdb(executablePath: String?) : CPPDebugger = CPPDebugger(Kind.CUSTOM_GDB, executablePath.nullize(true))

    @JvmStatic
    fun customLldb(path: String?) : CPPDebugger = CPPDebugger(Kind.CUSTOM_LLDB, path.nullize(true))
  }
}
