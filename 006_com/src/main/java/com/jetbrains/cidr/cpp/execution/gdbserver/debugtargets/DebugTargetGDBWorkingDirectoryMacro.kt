/*
 * Expands the GDBWorkingDir macro to the debugger working directory held in the debug target
 * parameters, returning that value unchanged, null included.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetGDBWorkingDirectoryMacro : AbstractDebugTargetMacro() {
  override fun getName(): String = "GDBWorkingDir"
  override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.gdb.workdir.description")
  override fun expand(params: DebugTargetParametersBase): String? = params.debuggerWorkingDir
}
