package com.intellij.ide.Z.g.Z;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class l<P0> {
  private static String[] t;

  public static String[] T() { return t; }
}
