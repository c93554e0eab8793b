// Stand-in for the host platform's QuoteHandler: how typing a quote pairs string literals.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public interface QuoteHandler {
  boolean isClosingQuote(HighlighterIterator iterator, int offset);

  boolean isOpeningQuote(HighlighterIterator iterator, int offset);

  boolean hasNonClosedLiteral(com.intellij.openapi.editor.Editor editor, HighlighterIterator iterator, int offset);

  boolean isInsideLiteral(HighlighterIterator iterator);
}
