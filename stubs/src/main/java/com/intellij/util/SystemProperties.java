// Stand-in for the host platform's SystemProperties.
package com.intellij.util;

public final class SystemProperties {
  private SystemProperties() { }

  public static boolean getBooleanProperty(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static String getUserHome() { return System.getProperty("user.home"); }
}
