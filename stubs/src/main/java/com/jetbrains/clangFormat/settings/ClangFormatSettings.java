// Stand-in for the clang-format plug-in's code style settings: whether clang-format formats the code.
package com.jetbrains.clangFormat.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class ClangFormatSettings extends CustomCodeStyleSettings {
  public boolean ENABLED = false;

  public ClangFormatSettings(CodeStyleSettings container) { super("ClangFormatSettings", container); }
}
