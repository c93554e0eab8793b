/*
 * Defines the GDBServerConsolePort macro, which expands to the selected target's console port as
 * text, or to null when the console is disabled.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetConsolePortMacro : AbstractDebugTargetMacro() {
  override fun getName(): String = "GDBServerConsolePort"
  override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.console.port.description")

  override fun expand(params: DebugTargetParametersBase): String? {
    // For example, a port of 4444 becomes "4444".
    val consolePort = params.consolePort.toString()
    return if (params.isConsoleEnabled) consolePort else null
  }
}
