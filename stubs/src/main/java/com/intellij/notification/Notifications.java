// Stand-in for the host platform's Notifications: a notification is printed for a person to see.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  /** Told of each notification shown. */
  com.intellij.util.messages.Topic<Notifications> TOPIC = new com.intellij.util.messages.Topic<>("Notifications", Notifications.class);

  void notify(Notification notification);

  final class Bus {
    private Bus() { }

    public static void notify(Notification notification) { notify(notification, null); }

    public static void notify(Notification notification, Project project) {
      String title = notification.getTitle() == null || notification.getTitle().isEmpty() ? "" : notification.getTitle() + ": ";
      System.out.println("[notification " + notification.getType() + "] " + title + notification.getContent());
      com.intellij.openapi.application.Application app = com.intellij.openapi.application.ApplicationManager.getApplication();
      if (app != null) app.getMessageBus().syncPublisher(TOPIC).notify(notification);
    }
  }
}
