package com.intellij.ide.startup;

/**
 * Base of the start-up account sessions. Its static slot is the guard value that the callers read and set around
 * their work (null while none is set).
 */
public class AccountSession {
  private static volatile String session;

  public static String getSession() { return session; }

  public static void setSession(String value) { session = value; }

  public static String current() { return session; }

  public static String get() { return session; }
}
