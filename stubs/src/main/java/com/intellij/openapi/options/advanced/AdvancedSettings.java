// Stand-in for the host platform's AdvancedSettings: settings kept in memory, read first from system properties.
package com.intellij.openapi.options.advanced;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdvancedSettings {
  private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

  private static String get(String id, String defaultValue) {
    String value = VALUES.get(id);
    if (value == null) value = System.getProperty(id);
    return value != null ? value : defaultValue;
  }

  public static boolean getBoolean(String id) { return Boolean.parseBoolean(get(id, "false")); }

  public static int getInt(String id) {
    try {
      return Integer.parseInt(get(id, "0"));
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public static String getString(String id) { return get(id, ""); }

  public static void setBoolean(String id, boolean value) { VALUES.put(id, String.valueOf(value)); }

  public static void setInt(String id, int value) { VALUES.put(id, String.valueOf(value)); }

  public static void setString(String id, String value) { VALUES.put(id, value); }
}
