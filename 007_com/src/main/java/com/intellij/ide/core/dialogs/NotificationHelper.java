package com.intellij.ide.core.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class NotificationHelper {
  private static boolean active;
  private static boolean enabled;

  public static boolean isActive() { return active; }
  public static boolean isEnabled() { return enabled; }
}
