// Stand-in for the host platform's RegistryValue: one registry key over system properties.
package com.intellij.openapi.util.registry;

public class RegistryValue {
  private final String key;
  private final java.util.List<RegistryValueListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  RegistryValue(String key) { this.key = key; }

  public String getKey() { return key; }

  /** Keys have no default of their own here: a key is changed once it is set. */
  public boolean isChangedFromDefault() { return System.getProperty(key) != null; }

  public boolean asBoolean() { return Registry.is(key); }

  public int asInteger() { return Registry.intValue(key); }

  public String asString() { return Registry.stringValue(key); }

  /** The value as a color, written "r,g,b" or "#rrggbb"; [defaultValue] when it is unset or unreadable. */
  public java.awt.Color asColor(java.awt.Color defaultValue) {
    String value = asString().trim();
    try {
      if (value.startsWith("#")) return java.awt.Color.decode(value);
      String[] rgb = value.split(",");
      if (rgb.length == 3) return new java.awt.Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
    }
    catch (IllegalArgumentException e) {
      // unreadable: the default
    }
    return defaultValue;
  }

  public void setValue(boolean value) { setValue(String.valueOf(value)); }

  public void setValue(String value) {
    System.setProperty(key, value);
    for (RegistryValueListener listener : listeners) listener.afterValueChanged(this);
    com.intellij.openapi.application.Application application = com.intellij.openapi.application.ApplicationManager.getApplication();
    if (application != null) application.getMessageBus().syncPublisher(RegistryValueListener.TOPIC).afterValueChanged(this);
  }

  /** Tells [listener] of each change; [parent] (a disposable or a coroutine scope) is not tracked by the stand-in. */
  public void addListener(RegistryValueListener listener, Object parent) { listeners.add(listener); }
}
