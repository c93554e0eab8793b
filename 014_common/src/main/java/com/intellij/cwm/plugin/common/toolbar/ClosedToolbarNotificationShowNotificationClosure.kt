/*
 * Turns one toolbar back on from a notification: the constructor fixes the toolbar type and
 * notification, and actionPerformed sets the matching UI flag, broadcasts the settings change,
 * then expires the notification.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.ide.ui.ToolbarSettings
import com.intellij.ide.ui.UISettings
import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class ClosedToolbarNotificationShowNotificationClosure internal constructor(
  text: String,
  private val type: ClosedToolbarNotification.ToolbarType,
  private val notification: Notification
) : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    // Without managers every toolbar is re-enabled in turn before failing.
    CWMAction.managers ?: run {
      UISettings.getInstance().showNavigationBar = true
      ToolbarSettings.getInstance().isVisible = true
      UISettings.getInstance().fireUISettingsChanged()
      UISettings.getInstance().showNewMainToolbar = true
      throw NoWhenBranchMatchedException()
    }
    // NEW_MAIN_TOOLBAR goes through ToolbarSettings and fires its own change event, so that type
    // fires twice.
    when (type) {
      ClosedToolbarNotification.ToolbarType.NEW_MAIN_TOOLBAR -> {
        ToolbarSettings.getInstance().isVisible = true
        UISettings.getInstance().fireUISettingsChanged()
      }
      ClosedToolbarNotification.ToolbarType.MAIN_TOOLBAR -> {
        UISettings.getInstance().showMainToolbar = true
      }
      ClosedToolbarNotification.ToolbarType.NAVIGATION_BAR -> {
        UISettings.getInstance().showNavigationBar = true
      }
      ClosedToolbarNotification.ToolbarType.NEW_UI_MAIN_TOOLBAR -> {
        UISettings.getInstance().showNewMainToolbar = true
      }
    }
    UISettings.getInstance().fireUISettingsChanged()
    // Runs after the broadcast, so an exception from a listener leaves the notification unexpired.
    notification.expire()
  }
}
