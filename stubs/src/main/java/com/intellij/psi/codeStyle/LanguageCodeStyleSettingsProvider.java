// Stand-in for the host platform's LanguageCodeStyleSettingsProvider: a language's code style defaults and sample.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public abstract class LanguageCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  public enum SettingsType { BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS, LANGUAGE_SPECIFIC }

  public abstract Language getLanguage();

  public abstract String getCodeSample(SettingsType settingsType);

  public void customizeDefaults(CommonCodeStyleSettings commonSettings, CommonCodeStyleSettings.IndentOptions indentOptions) { }
}
