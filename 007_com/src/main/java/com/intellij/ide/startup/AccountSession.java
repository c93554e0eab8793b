package com.intellij.ide.startup;

import kotlinx.coroutines.Deferred;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the start-up account sessions. Its static slot is the guard value that the callers read and set around
 * their work (null while none is set).
 */
public abstract class AccountSession {
  private static volatile String session;

  public static String getSession() { return session; }

  public static void setSession(String value) { session = value; }

  public static String current() { return session; }

  public static String get() { return session; }

  /** Checks the settings bean named [config] before the callers go on; nothing is configured here, so it does nothing. */
  public static void checkBeanConfig(String config) { }
  public abstract void handleMessage(@Nullable String method, @Nullable String type, MessageHandler handler, long requestId);
  public abstract Iterable collectHandlers(long taskId);
  public abstract boolean isActive(long taskId);
  public abstract void dispatchEvent(@NotNull MessageSink handler, byte methodType, int paramId, int replyToId);
  public abstract ErrorHandler wrapHandler(long paramId);
  @NotNull public abstract HandleResult resolveConnection(long result);
  public abstract String describe(long managerTask);
  @NotNull public abstract ApplicationInfoSource resolveEventBus(long appNames);
  public abstract Deferred collectAsync(final byte port, int sessionId, int sessionId2);
}
