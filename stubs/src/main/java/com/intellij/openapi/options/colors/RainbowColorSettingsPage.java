// Stand-in for the host platform's RainbowColorSettingsPage: a colour settings page that offers rainbow colours.
package com.intellij.openapi.options.colors;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface RainbowColorSettingsPage extends ColorSettingsPage {
  boolean isRainbowType(TextAttributesKey type);

  Language getLanguage();
}
