package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.rider.model.CppCTDSessionModel

/** The debug process of a compile-time debugger session, driven by the backend's [sessionModel]. */
class CppCTDProcess(
  session: XDebugSession,
  val sessionModel: CppCTDSessionModel,
  val project: Project,
  val executionId: Long,
) : XDebugProcess(session)
