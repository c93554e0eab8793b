package com.jetbrains.rider.cpp.ctd

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil

// A base class for CTD debugger actions - i.e it just hides actions if we don't have a selected CTD process
private abstract class CTDDebuggerActionHandler : DebuggerActionHandler() {
  override fun isHidden(project: Project, event: AnActionEvent): Boolean {
    val session = DebuggerUIUtil.getSession(event)
    // A missing session also hides the action, because null is not a CppCTDProcess.
    return session?.debugProcess !is CppCTDProcess
  }
}
