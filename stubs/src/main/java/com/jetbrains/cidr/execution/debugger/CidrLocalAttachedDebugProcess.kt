// Stand-in for the debugger engine's CidrLocalAttachedDebugProcess: a debug process attached to a running local program.
package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.execution.RunParameters

open class CidrLocalAttachedDebugProcess(
  runParameters: RunParameters,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
  val pid: Int
) : CidrDebugProcess(runParameters, session, consoleBuilder, { emptyArray<Filter>() }, false)
