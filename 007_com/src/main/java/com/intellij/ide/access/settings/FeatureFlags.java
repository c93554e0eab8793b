package com.intellij.ide.access.settings;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class FeatureFlags extends javax.swing.JPanel {
  private static boolean flagEnabled;
  private static boolean guest;
  private static boolean locked;
  private static boolean suspended;
  private static boolean hide;
  private static boolean ready;

  public static boolean isFlagEnabled() { return flagEnabled; }
  public static boolean isGuest() { return guest; }
  public static boolean isLocked() { return locked; }
  public static boolean isSuspended() { return suspended; }
  public static boolean shouldHide() { return hide; }
  public static void setReady(boolean value) { FeatureFlags.ready = value; }
}
