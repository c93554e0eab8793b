package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * Notifications about following between the users of a session.
 */
object UserNotifications {
  /** Asks whether to follow [user], who asked for it; a forced request is followed at once. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onAccept: () -> Unit) {
    if (force) {
      onAccept()
      return
    }
    val notification = Notification(CommonNotifications.GROUP_ID,
                                     CodeWithMeCommonBundle.message("notification.follow.request", user.name),
                                     NotificationType.INFORMATION)
      .setDisplayId(CommonNotifications.DisplayId.FOLLOW_REQUEST.value)
    notification.addAction(object : AnAction(CodeWithMeCommonBundle.message("notification.follow.request.accept")) {
      override fun actionPerformed(e: AnActionEvent) {
        notification.expire()
        onAccept()
      }
    })
    notification.notify(project)
  }

  fun showFollowingRetargetNotification(project: Project, fromUser: RdUserModel, toUser: RdUserModel) {
    Notification(CommonNotifications.GROUP_ID,
                 CodeWithMeCommonBundle.message("notification.following.retargeted", fromUser.name, toUser.name),
                 NotificationType.INFORMATION)
      .setDisplayId(CommonNotifications.DisplayId.FOLLOWING_RETARGETED.value)
      .notify(project)
  }

  fun showGreenNotification(project: Project, displayId: String, text: String) {
    Notification(CommonNotifications.GROUP_ID, text, NotificationType.INFORMATION)
      .setDisplayId(displayId)
      .notify(project)
  }
}
