package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.codeWithMe.model.DebugSessionModel

/** The frontend side of a debug session that the backend runs: its protocol model. */
class ThinClientDebugProcess(session: XDebugSession, val sessionModel: DebugSessionModel) : XDebugProcess(session)
