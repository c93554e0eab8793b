// Stand-in for the host platform's Logger: prints to standard error; debug and trace only with -Dhost.debug=true.
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean DEBUG = Boolean.getBoolean("host.debug");
  private final String category;

  protected Logger(String category) { this.category = category; }

  public static Logger getInstance(Class<?> cl) { return new Logger(cl.getName()); }

  public static Logger getInstance(String category) { return new Logger(category); }

  private void log(String level, Object message, Throwable t) {
    System.err.println("[" + level + "] " + category.substring(category.lastIndexOf('.') + 1) + ": " + (message == null ? "" : message));
    if (t != null && (DEBUG || level.equals("ERROR"))) t.printStackTrace();
    else if (t != null) System.err.println("    " + t);
  }

  public boolean isDebugEnabled() { return DEBUG; }

  public boolean isTraceEnabled() { return DEBUG; }

  public void debug(String message) { if (DEBUG) log("DEBUG", message, null); }

  public void debug(Throwable t) { if (DEBUG) log("DEBUG", null, t); }

  public void debug(String message, Throwable t) { if (DEBUG) log("DEBUG", message, t); }

  public void debug(String message, Object... details) {
    if (DEBUG) log("DEBUG", message + String.join("", java.util.Arrays.stream(details).map(String::valueOf).toArray(String[]::new)), null);
  }

  public void trace(String message) { if (DEBUG) log("TRACE", message, null); }

  public void trace(Throwable t) { if (DEBUG) log("TRACE", null, t); }

  public void info(String message) { log("INFO", message, null); }

  public void info(String message, Throwable t) { log("INFO", message, t); }

  public void info(Throwable t) { log("INFO", t.getMessage(), t); }

  public void warn(String message) { log("WARN", message, null); }

  public void warn(String message, Throwable t) { log("WARN", message, t); }

  public void warn(Throwable t) { log("WARN", t.getMessage(), t); }

  public void error(String message) { log("ERROR", message, null); }

  public void error(String message, Throwable t) { log("ERROR", message, t); }

  public void error(Throwable t) { log("ERROR", t.getMessage(), t); }

  public void error(String message, String... details) { log("ERROR", message + " " + String.join(" ", details), null); }

  public void error(String message, Throwable t, String... details) { log("ERROR", message + " " + String.join(" ", details), t); }

  public void setLevel(Object level) { }

  /** Logs an error when [value] is false; gives [value] back. */
  public boolean assertTrue(boolean value) { return assertTrue(value, "Assertion failed"); }

  public boolean assertTrue(boolean value, Object message) {
    if (!value) error(String.valueOf(message));
    return value;
  }
}
