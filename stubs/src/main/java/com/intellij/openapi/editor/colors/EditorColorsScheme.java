// Stand-in for the host platform's EditorColorsScheme: the attributes of each highlighting key.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public interface EditorColorsScheme {
  TextAttributes getAttributes(TextAttributesKey key);

  void setAttributes(TextAttributesKey key, TextAttributes attributes);

  default FontPreferences getFontPreferences() { return new FontPreferences(); }
}
