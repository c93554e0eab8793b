// Stand-in for the host platform's SimpleTokenSetQuoteHandler: quotes of string tokens from a token set.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler implements QuoteHandler {
  protected final TokenSet myLiteralTokenSet;

  public SimpleTokenSetQuoteHandler(IElementType... literalTokens) { myLiteralTokenSet = TokenSet.create(literalTokens); }

  public SimpleTokenSetQuoteHandler(TokenSet literalTokens) { myLiteralTokenSet = literalTokens; }

  /** At the last character of a literal token longer than one character. */
  @Override public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
    if (!myLiteralTokenSet.contains(iterator.getTokenType())) return false;
    return iterator.getEnd() - iterator.getStart() > 1 && offset == iterator.getEnd() - 1;
  }

  /** At the first character of a literal token. */
  @Override public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
  }

  /** The literal at the caret runs to the end of its line without a closing quote. */
  @Override public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
    if (!myLiteralTokenSet.contains(iterator.getTokenType())) return false;
    CharSequence text = editor.getDocument().getCharsSequence();
    int start = iterator.getStart(), end = iterator.getEnd();
    return end - start < 2 || text.charAt(end - 1) != text.charAt(start);
  }

  @Override public boolean isInsideLiteral(HighlighterIterator iterator) { return myLiteralTokenSet.contains(iterator.getTokenType()); }
}
