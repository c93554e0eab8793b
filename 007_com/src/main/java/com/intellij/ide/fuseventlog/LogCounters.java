package com.intellij.ide.fuseventlog;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public class LogCounters {
  private static int counter;
  private static int flag;

  public static int counter() { return counter; }
  public static int flag() { return flag; }
  public static void setCounter(int value) { LogCounters.counter = value; }
}
