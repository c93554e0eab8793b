package com.jetbrains.cidr.cpp.execution.remote

import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains.Toolchain

/** The debugger a run uses. */
data class DebuggerData(val kind: CLionDebuggerKind) {
  /** The toolchain that the debugger runs in, on this machine's OS. */
  fun getOrCreateDebuggerToolchain(): Toolchain = kind.getOrCreateDebuggerToolchain(CPPToolchains.getInstance().getOSType())
}
