// Stand-in for the host platform's CodeStyleSettingsProvider: creates a plug-in's custom code style settings.
package com.intellij.psi.codeStyle;

public abstract class CodeStyleSettingsProvider {
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return null; }

  public boolean hasSettingsPage() { return true; }
}
