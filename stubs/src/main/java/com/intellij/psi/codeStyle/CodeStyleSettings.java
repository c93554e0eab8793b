// Stand-in for the host platform's CodeStyleSettings: indent options, one set for every file.
package com.intellij.psi.codeStyle;

import com.intellij.psi.PsiFile;

public class CodeStyleSettings {
  public boolean FORMATTER_TAGS_ENABLED = false;
  public boolean FORMATTER_TAGS_ACCEPT_REGEXP = false;
  public String FORMATTER_ON_TAG = "@formatter:on";
  public String FORMATTER_OFF_TAG = "@formatter:off";
  public boolean AUTODETECT_INDENTS = true;
  public int RIGHT_MARGIN = 120;
  public String LINE_SEPARATOR = null;

  public int getDefaultRightMargin() { return RIGHT_MARGIN; }

  public String getLineSeparator() { return LINE_SEPARATOR != null ? LINE_SEPARATOR : System.lineSeparator(); }

  private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();

  public CommonCodeStyleSettings.IndentOptions getIndentOptionsByFile(PsiFile file) { return indentOptions; }

  public CommonCodeStyleSettings.IndentOptions getIndentOptions() { return indentOptions; }
}
