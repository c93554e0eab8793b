package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class Flags {
  private static boolean active;
  private static boolean bypass;

  public static boolean active() { return active; }
  public static boolean bypass() { return bypass; }
}
