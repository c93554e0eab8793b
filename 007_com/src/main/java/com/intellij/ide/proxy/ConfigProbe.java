package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class ConfigProbe {
  private static String marker;
  private static String probe;
  private static String read;
  private static String state;

  public static String marker() { return marker; }
  public static String probe() { return probe; }
  public static String read() { return read; }
  public static String state() { return state; }
}
