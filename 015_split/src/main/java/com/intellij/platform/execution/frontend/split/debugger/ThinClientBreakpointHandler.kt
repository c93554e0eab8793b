package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.xdebugger.breakpoints.XBreakpointType

/** The frontend's handler of the breakpoints of one type: they are set on the backend, which runs the debugger. */
class ThinClientBreakpointHandler(val breakpointType: XBreakpointType<*, *>)
