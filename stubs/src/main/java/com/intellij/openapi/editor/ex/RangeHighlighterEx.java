// Stand-in for the host platform's RangeHighlighterEx: a range highlighter with its id.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.markup.RangeHighlighter;

public interface RangeHighlighterEx extends RangeHighlighter {
  long getId();

  default void setTextAttributes(com.intellij.openapi.editor.markup.TextAttributes attributes) { }

  default void setErrorStripeMarkColor(java.awt.Color color) { }

  default void setErrorStripeTooltip(Object tooltip) { }

  default void setAfterEndOfLine(boolean value) { }
}
