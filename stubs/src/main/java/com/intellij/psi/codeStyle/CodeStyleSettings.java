// Stand-in for the host platform's CodeStyleSettings: indent options, one set for every file.
package com.intellij.psi.codeStyle;

import com.intellij.psi.PsiFile;

public class CodeStyleSettings {
  private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();

  public CommonCodeStyleSettings.IndentOptions getIndentOptionsByFile(PsiFile file) { return indentOptions; }

  public CommonCodeStyleSettings.IndentOptions getIndentOptions() { return indentOptions; }
}
