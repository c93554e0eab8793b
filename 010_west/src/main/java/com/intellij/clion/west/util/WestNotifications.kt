package com.intellij.clion.west.util

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project

const val WEST_NOTIFICATION_GROUP: String = "West"

/** Shows [text] in the west notification group with [actions]. */
fun Project.makeWestNotification(text: String, type: NotificationType, actions: List<AnAction>) {
  val notification = NotificationGroupManager.getInstance().getNotificationGroup(WEST_NOTIFICATION_GROUP).createNotification(text, type)
  actions.forEach { notification.addAction(it) }
  notification.notify(this)
}
