// Stand-in for the host platform's Notification: printed when notified.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String groupId;
  private String title;
  private String content;
  private final NotificationType type;
  private final List<AnAction> actions = new ArrayList<>();
  private boolean expired;

  public Notification(String groupId, String content, NotificationType type) { this(groupId, "", content, type); }

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() { return groupId; }

  public String getTitle() { return title; }

  public Notification setTitle(String title) { this.title = title; return this; }

  public String getContent() { return content; }

  public Notification setContent(String content) { this.content = content; return this; }

  public NotificationType getType() { return type; }

  public Notification addAction(AnAction action) {
    if (action instanceof NotificationAction) ((NotificationAction)action).setNotification(this);
    actions.add(action);
    return this;
  }

  public List<AnAction> getActions() { return actions; }

  public Notification setImportant(boolean important) { return this; }

  public Notification setIcon(javax.swing.Icon icon) { return this; }

  public Notification setSubtitle(String subtitle) { return this; }

  public Notification setDisplayId(String displayId) { return this; }

  public Notification setSuggestionType(boolean suggestion) { return this; }

  public Notification setListener(Object listener) { return this; }

  public boolean isExpired() { return expired; }

  public void expire() { expired = true; }

  public void notify(Project project) { Notifications.Bus.notify(this, project); }
}
