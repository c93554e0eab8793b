// Stand-in for the host platform's TextAttributesKey: a named kind of highlighting, one instance per name.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey {
  public static final TextAttributesKey[] EMPTY_ARRAY = new TextAttributesKey[0];
  private static final Map<String, TextAttributesKey> keys = new ConcurrentHashMap<>();
  private final String externalName;
  private final TextAttributes defaultAttributes;

  private TextAttributesKey(String externalName, TextAttributes defaultAttributes) {
    this.externalName = externalName;
    this.defaultAttributes = defaultAttributes;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) { return createTextAttributesKey(externalName, (TextAttributes)null); }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributes defaultAttributes) {
    return keys.computeIfAbsent(externalName, name -> new TextAttributesKey(name, defaultAttributes));
  }

  /** A key that takes [fallbackAttributeKey]'s style where a scheme sets none of its own. */
  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
    TextAttributesKey key = createTextAttributesKey(externalName);
    if (key.fallback == null) key.fallback = fallbackAttributeKey;
    return key;
  }

  private volatile TextAttributesKey fallback;

  public TextAttributesKey getFallbackAttributeKey() { return fallback; }

  public static TextAttributesKey find(String externalName) { return createTextAttributesKey(externalName); }

  public String getExternalName() { return externalName; }

  public TextAttributes getDefaultAttributes() { return defaultAttributes; }

  @Override public String toString() { return externalName; }
}
