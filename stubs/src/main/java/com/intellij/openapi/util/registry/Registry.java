// Stand-in for the host platform's Registry: keys read from system properties, with the caller's default.
package com.intellij.openapi.util.registry;

public final class Registry {
  /** A system property of the key, else the default that a plug-in's registryKey gives it, else false. */
  public static boolean is(String key) { return Boolean.parseBoolean(System.getProperty(key, declaredDefault(key, "false"))); }

  /** The defaultValue of the registryKey [key] that a loaded plug-in declares, or [fallback]. */
  private static String declaredDefault(String key, String fallback) {
    for (stubs.host.Extension ext : stubs.host.Host.records("com.intellij.registryKey")) {
      if (key.equals(ext.getAttrs().get("key")) && ext.getAttrs().get("defaultValue") != null) return ext.getAttrs().get("defaultValue");
    }
    return fallback;
  }

  public static boolean is(String key, boolean defaultValue) { return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue))); }

  public static int intValue(String key) { return intValue(key, 0); }

  public static int intValue(String key, int defaultValue) {
    try {
      return Integer.parseInt(System.getProperty(key, String.valueOf(defaultValue)));
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static String stringValue(String key) { return System.getProperty(key, ""); }

  private static final java.util.Map<String, RegistryValue> known = new java.util.concurrent.ConcurrentHashMap<>();

  public static RegistryValue get(String key) { return known.computeIfAbsent(key, RegistryValue::new); }

  /** Every key asked for so far. */
  public static java.util.List<RegistryValue> getAll() { return new java.util.ArrayList<>(known.values()); }
}
