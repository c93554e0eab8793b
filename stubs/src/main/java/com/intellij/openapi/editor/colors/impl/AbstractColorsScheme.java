// Stand-in for the host platform's AbstractColorsScheme: a named scheme with the attributes and colours it defines itself.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractColorsScheme implements EditorColorsScheme {
  /** Stands for "take the fallback key's attributes". */
  public static final TextAttributes INHERITED_ATTRS_MARKER = new TextAttributes();
  /** Stands for "take the fallback key's colour". */
  public static final Color INHERITED_COLOR_MARKER = new Color(0, 0, 0, 0);
  /** Stands for "no colour". */
  public static final Color NULL_COLOR_MARKER = new Color(0, 0, 1, 0);

  protected final Map<String, TextAttributes> myAttributesMap = new ConcurrentHashMap<>();
  protected final Map<ColorKey, Color> myColorsMap = new ConcurrentHashMap<>();

  public abstract String getName();

  public Map<String, TextAttributes> getDirectlyDefinedAttributes() { return myAttributesMap; }

  public Map<ColorKey, Color> getDirectlyDefinedColors() { return myColorsMap; }

  @Override public TextAttributes getAttributes(TextAttributesKey key) {
    if (key == null) return null;
    TextAttributes attributes = myAttributesMap.get(key.getExternalName());
    if (attributes == INHERITED_ATTRS_MARKER || attributes == null) {
      TextAttributesKey fallback = key.getFallbackAttributeKey();
      return fallback != null ? getAttributes(fallback) : key.getDefaultAttributes();
    }
    return attributes;
  }

  @Override public void setAttributes(TextAttributesKey key, TextAttributes attributes) { myAttributesMap.put(key.getExternalName(), attributes); }
}
