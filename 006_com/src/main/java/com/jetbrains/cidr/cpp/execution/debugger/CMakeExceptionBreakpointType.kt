package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.jetbrains.cidr.cpp.CLionCMakeBundle

/** Breakpoints that stop the CMake script debugger where CMake reports an error. */
class CMakeExceptionBreakpointType : XBreakpointType<XBreakpoint<Any?>, Any?>(ID, CLionCMakeBundle.message("cmake.dbg.exception.breakpoint")) {
  companion object {
    const val ID: String = "cmake-exception"

    /** The project's CMake error breakpoint, or null when there is none. */
    @JvmStatic
    fun findDefaultErrorBreakpoint(project: Project): XBreakpoint<*>? =
      XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints.firstOrNull { it.type is CMakeExceptionBreakpointType }
  }
}
