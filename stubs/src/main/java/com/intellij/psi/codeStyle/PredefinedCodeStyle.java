// Stand-in for the host platform's PredefinedCodeStyle: a named code style of a language that can be applied to settings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public abstract class PredefinedCodeStyle {
  private final String myName;
  private final Language myLanguage;

  public PredefinedCodeStyle(String name, Language language) {
    myName = name;
    myLanguage = language;
  }

  public String getName() { return myName; }

  public Language getLanguage() { return myLanguage; }

  /** Puts this style's values into [settings]; the base style has none of its own. */
  public void apply(CodeStyleSettings settings) { }

  @Override public String toString() { return myName; }
}
