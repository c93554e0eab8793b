package com.jetbrains.rider.cpp.ctd

import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.CppCTDStackFrameModel

/** One frame of the compile-time debugger's stack, as the backend's [model] describes it. */
class CppCTDStackFrame(val lifetime: Lifetime, val model: CppCTDStackFrameModel) : XStackFrame()
