// Stand-in for the host platform's RegistryValue: one registry key over system properties.
package com.intellij.openapi.util.registry;

public class RegistryValue {
  private final String key;

  RegistryValue(String key) { this.key = key; }

  public String getKey() { return key; }

  public boolean asBoolean() { return Registry.is(key); }

  public int asInteger() { return Registry.intValue(key); }

  public String asString() { return Registry.stringValue(key); }

  public void setValue(boolean value) { System.setProperty(key, String.valueOf(value)); }

  public void setValue(String value) { System.setProperty(key, value); }
}
