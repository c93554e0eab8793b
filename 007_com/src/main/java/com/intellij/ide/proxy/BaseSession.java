package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class BaseSession {
  private static String current;

  public static String current() { return current; }
}
