package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.CPPDebugger

/**
 * Represents debugger executable path specified by user in toolchain settings.
 */
data class CustomDebuggerPath(val debuggerKind: CPPDebugger.Kind, val path: String) {
  /**
   * The combo box shows only the path, not the debugger kind.
   */
  override fun toString(): String = path
}
