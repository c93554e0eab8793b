package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * The actions for one user of the session, as its manager creates them.
 */
class RdUserActionGroup(val userManager: UserManager, val user: RdUserModel) : ActionGroup(CodeWithMeUsersGroup.getName(user), true) {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = userManager.createUserActions(user).toTypedArray()
}
