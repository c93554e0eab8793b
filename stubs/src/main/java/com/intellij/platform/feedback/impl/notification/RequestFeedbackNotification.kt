// Stand-in for the host platform's RequestFeedbackNotification: the notification that asks for a survey's answers.
package com.intellij.platform.feedback.impl.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

open class RequestFeedbackNotification(notificationGroupId: String, title: String, content: String) :
  Notification(notificationGroupId, title, content, NotificationType.INFORMATION)
