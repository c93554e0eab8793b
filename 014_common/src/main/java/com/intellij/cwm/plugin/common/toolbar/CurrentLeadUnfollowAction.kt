/*
 * Toolbar action shown only while the project's UserManager reports a lead; invoking it calls
 * stopFollowingOrSync, and does nothing without a project.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class CurrentLeadUnfollowAction : CWMAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Update runs on a background thread.
    return ActionUpdateThread.BGT
  }

  override fun doUpdate(e: AnActionEvent) {
    val userManager = e.getUserManager()
    // A missing project, manager or lead hides and disables the action.
    e.presentation.isEnabledAndVisible = userManager?.lead?.value != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val userManager = e.getUserManager() ?: return
    userManager.stopFollowingOrSync()
  }

  private fun AnActionEvent.getUserManager(): UserManager? =
    project?.let { UserManager.getInstance(it) }
}
