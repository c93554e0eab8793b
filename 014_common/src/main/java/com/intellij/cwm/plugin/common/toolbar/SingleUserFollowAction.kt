/*
 * Offers a toolbar action that follows the user picked by DefaultUserManager.getDefaultFollowee.
 * It is shown under the same conditions as SingleJumpToCursorAction: managers set, the event
 * yields a user manager with users, and its lead value is null.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class SingleUserFollowAction : CWMAction(), DumbAware {

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun doUpdate(e: AnActionEvent) {
    val userManager = DefaultUserManager.getUserManager(e)
    e.presentation.isEnabledAndVisible = if (managers != null) {
      userManager != null
      && userManager.users.isNotEmpty()
      && userManager.lead.value == null
    }
    else {
      false
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (managers == null) return
    val manager = DefaultUserManager.getUserManager(e) ?: return
    val users = manager.users
    if (users.isNotEmpty()) {
      // The chosen user is handed to the action from createFollowAction, which receives the same
      // event.
      val user = DefaultUserManager.getDefaultFollowee(users, manager)
      createFollowAction(manager, user).actionPerformed(e)
    }
  }
}
