package com.intellij.ide.remote;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class ConfigItem {
  private static com.intellij.ide.startup.AccountSession[] sessions;

  public static com.intellij.ide.startup.AccountSession[] sessions() { return sessions; }
}
