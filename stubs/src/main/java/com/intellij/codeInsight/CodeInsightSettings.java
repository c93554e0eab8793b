// Stand-in for the host platform's CodeInsightSettings: the editor's smart-keys options, kept in memory.
package com.intellij.codeInsight;

import com.intellij.codeInsight.editorActions.SmartBackspaceMode;

public class CodeInsightSettings {
  private static final CodeInsightSettings INSTANCE = new CodeInsightSettings();

  public boolean AUTO_POPUP_JAVADOC_INFO = false;
  public boolean REFORMAT_BLOCK_ON_RBRACE = true;
  public boolean AUTOINSERT_PAIR_BRACKET = true;
  public boolean AUTOINSERT_PAIR_QUOTE = true;
  public boolean SURROUND_SELECTION_ON_QUOTE_TYPED = true;
  public boolean INSERT_BRACE_ON_ENTER = true;
  public boolean HIGHLIGHT_IDENTIFIER_UNDER_CARET = true;
  public boolean HIGHLIGHT_BRACES = true;
  public boolean AUTO_POPUP_PARAMETER_INFO = true;
  public int PARAMETER_INFO_DELAY = 1000;
  private SmartBackspaceMode backspaceMode = SmartBackspaceMode.AUTOINDENT;

  public static CodeInsightSettings getInstance() { return INSTANCE; }

  public SmartBackspaceMode getBackspaceMode() { return backspaceMode; }

  public void setBackspaceMode(SmartBackspaceMode mode) { backspaceMode = mode; }
}
