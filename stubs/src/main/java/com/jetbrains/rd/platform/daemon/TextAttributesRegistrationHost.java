// Stand-in for the rd platform's TextAttributesRegistrationHost: maps the backend's attribute key names to
// the IDE's highlighting keys and their attributes in the global scheme.
package com.jetbrains.rd.platform.daemon;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

public class TextAttributesRegistrationHost {
  private static final TextAttributesRegistrationHost INSTANCE = new TextAttributesRegistrationHost();

  public static TextAttributesRegistrationHost getInstance() { return INSTANCE; }

  public TextAttributesKey getTextAttributesKey(String key) { return TextAttributesKey.createTextAttributesKey(key); }

  public TextAttributes getTextAttributes(String key) {
    return EditorColorsManager.getInstance().getGlobalScheme().getAttributes(getTextAttributesKey(key));
  }
}
