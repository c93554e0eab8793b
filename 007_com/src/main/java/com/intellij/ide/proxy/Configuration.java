package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class Configuration {
  private static String marker;

  public static String marker() { return marker; }
}
