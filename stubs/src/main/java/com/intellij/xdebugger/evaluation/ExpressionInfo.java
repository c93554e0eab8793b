// Stand-in for the host platform's ExpressionInfo: the range of an expression in a document.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.util.TextRange;

public class ExpressionInfo {
  private final TextRange myTextRange;

  public ExpressionInfo(TextRange textRange) { myTextRange = textRange; }

  public TextRange getTextRange() { return myTextRange; }
}
