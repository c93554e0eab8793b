package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class EventChannel<P0> {
  private static String[] tags;

  public static String[] tags() { return tags; }
}
