/*
 * Defines the DebugServerName macro, which expands to the name of the given debug target
 * parameters and has a localized description.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetNameMacro : AbstractDebugTargetMacro() {
  override fun getName() = "DebugServerName"

  override fun getDescription() = CLionExecutionBundle.message("debug.targets.macros.current.name.description")

  override fun expand(params: DebugTargetParametersBase): String? = params.name
}
