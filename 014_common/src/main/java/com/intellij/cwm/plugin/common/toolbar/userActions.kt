package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.codeWithMe.model.RdUserModel

/** The menu of what can be done with [user]: its name over the user actions of the manager. */
fun UserManager.createActionGroup(user: RdUserModel): ActionGroup = RdUserActionGroup(this, user)

fun createJumpToAction(userManager: UserManager, user: RdUserModel): AnAction =
  UserAction(CodeWithMeCommonBundle.message("action.jump.to.text", user.name), { true }) { userManager.jumpTo(user) }

fun createFollowAction(userManager: UserManager, user: RdUserModel): AnAction =
  UserAction(CodeWithMeCommonBundle.message("action.follow.text", user.name), { userManager.lead.value != user }) {
    userManager.startFollowing(user)
  }

fun createStopFollowingAction(userManager: UserManager, user: RdUserModel): AnAction =
  UserAction(CodeWithMeCommonBundle.message("action.stop.following.text", user.name), { userManager.lead.value == user }) {
    userManager.stopFollowingOrSync()
  }

fun createFullSyncAction(userManager: UserManager, user: RdUserModel): AnAction =
  UserAction(CodeWithMeCommonBundle.message("action.full.sync.text", user.name), { !userManager.isFullSyncWith(user) }) {
    startFullSync(userManager, user)
  }

/** Full sync: I follow [user] and ask it to follow me. */
fun startFullSync(userManager: UserManager, user: RdUserModel) {
  userManager.startFollowing(user)
  userManager.requestFollowing(user, false)
}

private class UserAction(text: String, private val available: () -> Boolean, private val perform: () -> Unit) : AnAction(text), DumbAware {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = available()
  }

  override fun actionPerformed(e: AnActionEvent) = perform()
}
