// Stand-in for the host platform's Notifications: a notification is printed for a person to see.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  void notify(Notification notification);

  final class Bus {
    private Bus() { }

    public static void notify(Notification notification) { notify(notification, null); }

    public static void notify(Notification notification, Project project) {
      String title = notification.getTitle() == null || notification.getTitle().isEmpty() ? "" : notification.getTitle() + ": ";
      System.out.println("[notification " + notification.getType() + "] " + title + notification.getContent());
    }
  }
}
