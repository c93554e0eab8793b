/*
 * Macro that expands to the GDB server's working directory, which defaults to an empty string.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetServerWorkingDirectoryMacro : AbstractDebugTargetMacro() {

    override fun expand(params: DebugTargetParametersBase): String? {
        return params.gdbServerWorkingDirectory
    }

    override fun getName(): String = "GDBServerWorkingDir"

    override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.server.workdir.description")
}
