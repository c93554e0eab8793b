/*
 * Finds the debugger session for the event and calls `showService` if its process is a
 * `DebugTargetProcess`, and otherwise does nothing.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil

class DebugTargetShowServiceAction : DumbAwareAction() {

  /**
   * Updates run on a background thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    DebuggerUIUtil.getSession(e)?.debugProcess
      ?.let { it as? DebugTargetProcess }
      ?.showService()
  }
}
