package com.intellij.ide.access.settings;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class ControlFlags {
  private static boolean active;

  public static boolean isActive() { return active; }
}
