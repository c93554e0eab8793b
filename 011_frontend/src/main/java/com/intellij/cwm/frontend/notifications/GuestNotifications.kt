package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/**
 * Dialogs and notifications shown to a guest when its session ends or changes.
 */
object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) =
    showDialog(CodeWithMeFrontendBundle.message("dialog.guest.limit.reached"), onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) =
    showDialog(CodeWithMeFrontendBundle.message("dialog.no.retries.left"), onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) = showDialog(message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog(message ?: CodeWithMeFrontendBundle.message("dialog.connection.declined"), onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) =
    showDialog(CodeWithMeFrontendBundle.message("dialog.free.session.ended"), onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) =
    showDialog(CodeWithMeFrontendBundle.message("dialog.kicked.by.host"), onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog(message ?: CodeWithMeFrontendBundle.message("dialog.session.ended.by.host"), onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) =
    showDialog(message ?: CodeWithMeFrontendBundle.message("dialog.host.exiting"), onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) = showDialog(message, onClose)

  fun showFollowingStoppedNotification(project: Project) {
    Notification(CommonNotifications.GROUP_ID, CodeWithMeFrontendBundle.message("notification.following.stopped"),
                 NotificationType.INFORMATION)
      .notify(project)
  }

  private fun showDialog(message: String, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message, CodeWithMeFrontendBundle.message("dialog.session.title"))
    onClose?.invoke()
  }
}
