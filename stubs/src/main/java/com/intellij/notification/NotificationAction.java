// Stand-in for the host platform's NotificationAction: an action shown in a notification, told which one it is in.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

public abstract class NotificationAction extends DumbAwareAction {
  private Notification notification;

  protected NotificationAction(Supplier<String> text) { super(text); }

  protected NotificationAction(String text) { super(text); }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);

  /** The notification this action was added to, if known. */
  public Notification getNotification() { return notification; }

  public void setNotification(Notification notification) { this.notification = notification; }

  @Override
  public final void actionPerformed(AnActionEvent e) { actionPerformed(e, notification); }

  public static NotificationAction create(Supplier<String> text, BiConsumer<? super AnActionEvent, ? super Notification> action) {
    return new NotificationAction(text) {
      @Override public void actionPerformed(AnActionEvent e, Notification n) { action.accept(e, n); }
    };
  }

  public static NotificationAction createSimple(Supplier<String> text, Runnable action) {
    return create(text, (e, n) -> action.run());
  }

  /** An action that runs [action] and then expires its notification. */
  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return create(() -> text, (e, n) -> {
      action.run();
      if (n != null) n.expire();
    });
  }
}
