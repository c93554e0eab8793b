// Stand-in for the host platform's Logger: prints to standard error; debug and trace only with -Dhost.debug=true or
// for a category whose level is set to them.
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("host.debug");
  private final String category;
  private static final java.util.Map<String, LogLevel> LEVELS = new java.util.concurrent.ConcurrentHashMap<>();

  protected Logger(String category) { this.category = category; }

  public static Logger getInstance(Class<?> cl) { return new Logger(cl.getName()); }

  public static Logger getInstance(String category) { return new Logger(category); }

  private void log(String level, Object message, Throwable t) {
    System.err.println("[" + level + "] " + category.substring(category.lastIndexOf('.') + 1) + ": " + (message == null ? "" : message));
    if (t != null && (DEBUG || level.equals("ERROR"))) t.printStackTrace();
    else if (t != null) System.err.println("    " + t);
  }

  public boolean isDebugEnabled() { return DEBUG || LEVELS.getOrDefault(category, LogLevel.INFO).compareTo(LogLevel.DEBUG) >= 0; }

  public boolean isTraceEnabled() { return DEBUG || LEVELS.getOrDefault(category, LogLevel.INFO).compareTo(LogLevel.TRACE) >= 0; }

  public void debug(String message) { if (isDebugEnabled()) log("DEBUG", message, null); }

  public void debug(Throwable t) { if (isDebugEnabled()) log("DEBUG", null, t); }

  public void debug(String message, Throwable t) { if (isDebugEnabled()) log("DEBUG", message, t); }

  public void debug(String message, Object... details) {
    if (isDebugEnabled()) log("DEBUG", message + String.join("", java.util.Arrays.stream(details).map(String::valueOf).toArray(String[]::new)), null);
  }

  public void trace(String message) { if (isTraceEnabled()) log("TRACE", message, null); }

  public void trace(Throwable t) { if (isTraceEnabled()) log("TRACE", null, t); }

  /** Traces the message that [message] makes, made only when tracing is on. */
  public void trace(java.util.function.Supplier<String> message) { if (isTraceEnabled()) log("TRACE", message.get(), null); }

  public void info(String message) { log("INFO", message, null); }

  public void info(String message, Throwable t) { log("INFO", message, t); }

  public void info(Throwable t) { log("INFO", t.getMessage(), t); }

  public void warn(String message) { log("WARN", message, null); }

  public void warn(String message, Throwable t) { log("WARN", message, t); }

  public void warn(Throwable t) { log("WARN", t.getMessage(), t); }

  public void error(String message) { log("ERROR", message, null); }

  public void error(String message, Throwable t) { log("ERROR", message, t); }

  public void error(Throwable t) { log("ERROR", t.getMessage(), t); }

  /** An error with attachments; their names are logged with it. */
  public void error(String message, Attachment... attachments) {
    StringBuilder text = new StringBuilder(message);
    for (Attachment attachment : attachments) text.append(" [attachment ").append(attachment.getPath()).append(']');
    log("ERROR", text.toString(), null);
  }

  public void error(String message, String... details) { log("ERROR", message + " " + String.join(" ", details), null); }

  public void error(String message, Throwable t, String... details) { log("ERROR", message + " " + String.join(" ", details), t); }

  /** Sets the level of this logger's category: DEBUG and louder let its debug lines through. */
  public void setLevel(Object level) { if (level instanceof LogLevel) LEVELS.put(category, (LogLevel)level); }

  /** Logs an error when [value] is false; gives [value] back. */
  public boolean assertTrue(boolean value) { return assertTrue(value, "Assertion failed"); }

  public boolean assertTrue(boolean value, Object message) {
    if (!value) error(String.valueOf(message));
    return value;
  }

  /** Whether [t] must be thrown on instead of logged: cancellations are. */
  public static boolean shouldRethrow(Throwable t) {
    return t instanceof com.intellij.openapi.progress.ProcessCanceledException || t instanceof java.util.concurrent.CancellationException;
  }
}
