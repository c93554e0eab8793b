// Stand-in for the host platform's ColorKey: a named editor colour, one instance per name.
package com.intellij.openapi.editor.colors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ColorKey {
  private static final Map<String, ColorKey> keys = new ConcurrentHashMap<>();
  private final String externalName;
  private volatile ColorKey fallbackColorKey;

  private ColorKey(String externalName) { this.externalName = externalName; }

  public static ColorKey createColorKey(String externalName) { return keys.computeIfAbsent(externalName, ColorKey::new); }

  public static ColorKey find(String externalName) { return createColorKey(externalName); }

  public String getExternalName() { return externalName; }

  public ColorKey getFallbackColorKey() { return fallbackColorKey; }

  public void setFallbackColorKey(ColorKey key) { fallbackColorKey = key; }

  @Override public String toString() { return externalName; }
}
