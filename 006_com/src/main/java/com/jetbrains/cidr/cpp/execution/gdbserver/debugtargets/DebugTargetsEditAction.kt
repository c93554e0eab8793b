package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.cpp.CLionExecutionBundle

/** The last entry of the debug targets menu: opens the debug targets settings page. */
class DebugTargetsEditAction : DumbAwareAction(CLionExecutionBundle.message("debug.targets.edit.action")) {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, NamedDebugTargetConfigurable::class.java)
  }
}
