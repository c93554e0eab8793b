/*
 * Defines the GDBEnvVar macro, which returns one named variable from the selected target's
 * debugger environment.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetDebuggerEnvVarMacro : DebugTargetEnvVarMacro() {
  override fun expand(params: DebugTargetParametersBase, envVar: String): String? {
    // Null when the name is absent from the map that extendEnvVars builds from the debugger
    // variables and the pass-parent flag.
    return extendEnvVars(params.debuggerEnvVars, params.isDebuggerEnvPassParent).get(envVar)
  }

  override fun getName(): String = "GDBEnvVar"
  override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.gdb.envvar.description")

}
