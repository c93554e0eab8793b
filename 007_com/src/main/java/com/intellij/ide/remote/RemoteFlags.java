package com.intellij.ide.remote;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its static is a
// slot that the callers read (empty until set).
public class RemoteFlags {
  private static Object value;

  public static Object get() { return value; }
}
