package com.intellij.ide.Z.o;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class D {
  private static com.intellij.ide.Z.y[] t_3;

  public static com.intellij.ide.Z.y[] T_3() { return t_3; }
}
