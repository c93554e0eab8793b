// Stand-in for the host platform's NotificationDisplayType: how a notification group shows its notifications.
package com.intellij.notification;

public enum NotificationDisplayType { NONE, BALLOON, STICKY_BALLOON, TOOL_WINDOW }
