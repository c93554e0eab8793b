// Stand-in for the host platform's ExceptionUtil: walking and printing exception causes.
package com.intellij.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {
  public static boolean causedBy(Throwable e, Class<?> klass) {
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
      if (klass.isInstance(t)) return true;
    }
    return false;
  }

  public static Throwable getRootCause(Throwable e) {
    Throwable t = e;
    while (t.getCause() != null && t.getCause() != t) t = t.getCause();
    return t;
  }

  public static String getMessage(Throwable e) {
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
      if (t.getMessage() != null) return t.getMessage();
    }
    return null;
  }

  public static String getThrowableText(Throwable e) {
    StringWriter writer = new StringWriter();
    e.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  public static String currentStackTrace() { return getThrowableText(new Throwable()); }
}
