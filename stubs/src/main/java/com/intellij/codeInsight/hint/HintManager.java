// Stand-in for the host platform's HintManager: the hints shown over editors; the stand-in shows none.
package com.intellij.codeInsight.hint;

public class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  public static HintManager getInstance() { return INSTANCE; }

  public void hideAllHints() { }
}
