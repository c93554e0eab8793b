// Stand-in for the host platform's HintManager: the hints shown over editors; the stand-in shows none.
package com.intellij.codeInsight.hint;

public class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  public static HintManager getInstance() { return INSTANCE; }

  public void hideAllHints() { }

  /** Shows [text] as a hint over [editor]; the stand-in prints it. */
  public void showInformationHint(com.intellij.openapi.editor.Editor editor, String text) { System.out.println("[host] hint: " + text); }

  public void showErrorHint(com.intellij.openapi.editor.Editor editor, String text) { System.out.println("[host] error hint: " + text); }
}
