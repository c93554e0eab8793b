package com.intellij.ide.fus;

// Stand-in for the host platform's EventLogListenerHolder: the holder of the current event-log listener; the stand-in
// host has none registered.
public final class EventLogListenerHolder {
  private static volatile Object current;

  public static Object current() { return current; }
}
