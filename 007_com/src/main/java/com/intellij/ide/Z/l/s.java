package com.intellij.ide.Z.l;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class s {
  private static String value;

  public static String o() { return value; }
}
