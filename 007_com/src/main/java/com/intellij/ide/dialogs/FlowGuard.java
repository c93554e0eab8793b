package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class FlowGuard {
  private static boolean active;
  private static boolean engaged;

  public static boolean isActive() { return active; }
  public static boolean isEngaged() { return engaged; }
  public static void setActive(boolean value) { FlowGuard.active = value; }
}
