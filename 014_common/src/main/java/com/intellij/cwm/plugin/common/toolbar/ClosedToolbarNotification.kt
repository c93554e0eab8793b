package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/**
 * Tells that the toolbar holding the session's controls was closed, with an action that shows it again.
 */
object ClosedToolbarNotification {
  enum class ToolbarType { NEW_MAIN_TOOLBAR, MAIN_TOOLBAR, NAVIGATION_BAR, NEW_UI_MAIN_TOOLBAR }

  fun showNotification(project: Project, type: ToolbarType): Notification {
    val notification = Notification(CommonNotifications.GROUP_ID, CodeWithMeCommonBundle.message("notification.toolbar.closed"),
                                    NotificationType.INFORMATION)
      .setDisplayId(CommonNotifications.DisplayId.TOOLBAR_CLOSED.value)
    notification.addAction(ClosedToolbarNotificationShowNotificationClosure(CodeWithMeCommonBundle.message("notification.toolbar.closed.show"),
                                                                            type, notification))
    notification.notify(project)
    return notification
  }
}
