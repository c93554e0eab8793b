/*
 * Macro that expands to the target's GDB remote string as it stands, with no command prefix.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetRemoteStringMacro : AbstractDebugTargetMacro() {

    override fun expand(params: DebugTargetParametersBase): String? {
        return params.gdbRemoteString
    }

    override fun getName(): String = "GDBServerRemoteTarget"

    override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.remote.string.description")
}
