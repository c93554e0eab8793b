package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.xdebugger.XSourcePosition
import org.eclipse.lsp4j.debug.StackFrame

/** A 0-based line number, kept apart from the 1-based lines of the debug adapter protocol. */
@JvmInline
value class Line0(val value: Int)

/** The frame's line: the adapter counts lines from 1. */
val StackFrame.line0: Line0
  get() = Line0(line - 1)

@JvmName("frameLine0")
fun StackFrame.getLine0(): Line0 = line0

val XSourcePosition.line0: Line0
  get() = Line0(line)
