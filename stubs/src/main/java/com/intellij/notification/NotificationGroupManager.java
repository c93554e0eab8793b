// Stand-in for the host platform's NotificationGroupManager: groups by id, made on first use.
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationGroupManager {
  private final Map<String, NotificationGroup> groups = new ConcurrentHashMap<>();

  public static NotificationGroupManager getInstance() {
    return ApplicationManager.getApplication().getService(NotificationGroupManager.class);
  }

  public NotificationGroup getNotificationGroup(String groupId) { return groups.computeIfAbsent(groupId, NotificationGroup::new); }
}
