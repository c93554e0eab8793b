package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

/** Parameters of a vendor-specific debug target that can be written out as a generic gdbserver target. */
interface ExportableToGenericDebugTarget {
  /** A new target, with its own id, that starts the same server as this one. */
  fun exportToGeneric(): DebugTargetParameters
}
