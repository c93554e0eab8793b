package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

/** The kind of a debug target, as usage statistics name it. */
enum class DebugTargetType {
  NATIVE, GENERIC, OTHER
}
