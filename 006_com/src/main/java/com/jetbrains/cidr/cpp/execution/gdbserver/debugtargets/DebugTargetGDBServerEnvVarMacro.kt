/*
 * Expands to the named variable from the target's GDB server environment, merged with the parent
 * environment when the target passes it; an unknown name gives null.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetGDBServerEnvVarMacro : DebugTargetEnvVarMacro() {
  override fun getName(): String = "GDBServerEnvVar"
  override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.server.envvar.description")

  override fun expand(params: DebugTargetParametersBase, envVar: String): String? =
    extendEnvVars(params.gdbServerEnvVariables, params.isGdbServerEnvPassParent)[envVar]
}
