// Stand-in for the host platform's EnvironmentUtil: the environment variables the IDE process runs with.
package com.intellij.util;

import java.util.Map;

public final class EnvironmentUtil {
  private EnvironmentUtil() { }

  public static Map<String, String> getEnvironmentMap() { return System.getenv(); }

  public static String getValue(String name) { return System.getenv(name); }
}
