// Stand-in for the host platform's NotificationsManagerImpl: only the client property that marks a notification balloon.
package com.intellij.notification.impl;

public final class NotificationsManagerImpl {
  public static final String NOTIFICATION_BALLOON_FLAG = "NotificationsManagerImpl.notificationBalloon";

  private NotificationsManagerImpl() { }
}
