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

  /** The kind of highlighted problem that the backend names [type]: its severity by name, its key by the same name. */
  public com.intellij.codeInsight.daemon.impl.HighlightInfoType getHighlightInfoType(String type) {
    com.intellij.lang.annotation.HighlightSeverity severity = com.intellij.lang.annotation.HighlightSeverity.INFORMATION;
    for (com.intellij.lang.annotation.HighlightSeverity s : new com.intellij.lang.annotation.HighlightSeverity[]{
      com.intellij.lang.annotation.HighlightSeverity.WEAK_WARNING, com.intellij.lang.annotation.HighlightSeverity.WARNING,
      com.intellij.lang.annotation.HighlightSeverity.ERROR}) {
      if (s.getName().replace(' ', '_').equalsIgnoreCase(type)) severity = s;
    }
    return new com.intellij.codeInsight.daemon.impl.HighlightInfoType.HighlightInfoTypeImpl(severity, getTextAttributesKey(type));
  }
}
