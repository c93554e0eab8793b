/*
 * Defines an action that resets the code style for the current project by delegating to
 * RadMigrateCodeStyleAction.resetCodeStyle. It is shown only when a project is available.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

class RadResetCodeStyleAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  /**
   * The action is hidden and disabled whenever the event has no project.
   */
  override fun update(e: AnActionEvent) {
    e.getPresentation().setEnabledAndVisible(e.getProject() != null)
  }

  /**
   * If the project is missing at run time, the action does nothing instead of failing.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val project: Project = AnAction.getEventProject(e) ?: return
    RadMigrateCodeStyleAction.resetCodeStyle(project)
  }
}
