package com.jetbrains.rdclient.diagnostics

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/** Opens the live view of the patch engine's request queue for the project of the event. */
class ShowPatchEngineDiagnosticDialog : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    PatchEngineDiagnosticDialog(project).show()
  }
}
