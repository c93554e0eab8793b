/*
 * Macro that expands to a GDB "target" command, choosing extended-remote or remote by the
 * connection-mode flag and appending the remote string.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.jetbrains.cidr.cpp.CLionExecutionBundle

class DebugTargetRemoteCommand : AbstractDebugTargetMacro() {
    override fun expand(params: DebugTargetParametersBase): String? {
        val remote = if (params.gdbConnectionExtendedMode) "extended-remote" else "remote"
        return "target $remote ${params.gdbRemoteString}"
    }

    override fun getName(): String = "GDBTargetCommand"

    override fun getDescription(): String = CLionExecutionBundle.message("debug.targets.macros.remote.command.description")
}
