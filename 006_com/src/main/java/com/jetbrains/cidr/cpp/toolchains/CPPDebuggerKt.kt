/*
 * Extension helpers that turn a debugger's state into user-facing results: a localized problem
 * message for a custom GDB, and whether terminal emulation is available.
 */
@file:JvmName("CPPDebuggerKt")

package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.cidr.ui.getPresentablePath
import org.jetbrains.annotations.Nls

fun CPPDebugger.getCustomGdbProblemString(checkExistence: Boolean = false, brief: Boolean = false, toolchainName: String? = null) : @Nls String? = when (kind) {
  CPPDebugger.Kind.CUSTOM_GDB -> when {
        // A missing path is reported before any disk check; brief mode picks the short message,
        // otherwise the toolchain name is added when given.
        gdbExecutable == null -> when {
        brief -> ToolchainsBundle.message("gdb.not.specified")
        toolchainName != null -> ToolchainsBundle.message("debugger.is.not.specified.for.toolchain.0", toolchainName)
        else -> ToolchainsBundle.message("debugger.is.not.specified")
        }
      // Disk is touched only when checkExistence is set; brief mode returns just the path.
      checkExistence && !gdbExecutable.exists() -> if (brief) gdbExecutable.getPresentablePath() else ToolchainsBundle.message("gdb.does.not.exist", gdbExecutable.getPresentablePath())
      else -> null
    }
  else -> null
}

fun CPPDebugger.supportsTerminalEmulation() = when {
  // Non-LLDB kinds report support everywhere except Windows.
  kind.isLLDB -> LLDBDriverConfiguration().supportsTerminalEmulation()
  else -> !SystemInfo.isWindows
}
