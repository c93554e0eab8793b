// Stand-in for the host platform's NotificationGroup.
package com.intellij.notification;

public class NotificationGroup {
  private final String displayId;

  public NotificationGroup(String displayId) { this.displayId = displayId; }

  /** A group whose notifications show as balloons; [displayName] is how settings list it. */
  public static NotificationGroup balloonGroup(String displayId, String displayName) { return new NotificationGroup(displayId); }

  public String getDisplayId() { return displayId; }

  public Notification createNotification(String content, NotificationType type) { return new Notification(displayId, content, type); }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(displayId, title, content, type);
  }

  public NotificationGroup(String displayId, NotificationDisplayType defaultDisplayType, boolean logByDefault, String toolWindowId,
                           javax.swing.Icon icon, String title) {
    this(displayId);
  }
}
