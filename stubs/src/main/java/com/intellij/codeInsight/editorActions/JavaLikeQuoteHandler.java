// Stand-in for the host platform's JavaLikeQuoteHandler: a quote handler of a language with C-like strings.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface JavaLikeQuoteHandler extends QuoteHandler {
  TokenSet getConcatenatableStringTokenTypes();

  String getStringConcatenationOperatorRepresentation();

  TokenSet getStringTokenTypes();

  boolean isAppropriateElementTypeForLiteral(IElementType tokenType);

  boolean needParenthesesAroundConcatenation(PsiElement element);
}
