// Stand-in for the host's YAML plug-in: the YAML language.
package org.jetbrains.yaml;

import com.intellij.lang.Language;

public class YAMLLanguage extends Language {
  public static final YAMLLanguage INSTANCE = new YAMLLanguage();

  private YAMLLanguage() { super("yaml"); }
}
