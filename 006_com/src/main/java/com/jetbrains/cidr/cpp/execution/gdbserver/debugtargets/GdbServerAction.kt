/*
 * Base for actions that work on a selected debug target. update reads the selected
 * DebugTargetParameters and the project, asks GdbServerService whether that target is running, and
 * passes this to the subclass. Without a target or a project, it hides and disables the action.
 * actionPerformed forwards only when a target is selected.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

sealed class GdbServerAction : DumbAwareAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  /**
   * The safe cast yields null for any other selected item, which disables the action.
   */
  private fun selectedDebugTarget(e: AnActionEvent) = e.getData(PlatformCoreDataKeys.SELECTED_ITEM) as? DebugTargetParameters


  override fun update(e: AnActionEvent) {
    val selected = selectedDebugTarget(e)
    val project = e.project
    if (selected != null && project != null) {
      val running = project.service<GdbServerService>().isRunning(selected)
      update(e, selected, running)
    }
    else {
      e.presentation.isEnabledAndVisible = false
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    selectedDebugTarget(e)?.let {
      actionPerformed(e, it)
    }
  }

  abstract fun actionPerformed(e: AnActionEvent, selected: DebugTargetParameters)
  abstract fun update(e: AnActionEvent, selected: DebugTargetParameters, running: Boolean)
}
