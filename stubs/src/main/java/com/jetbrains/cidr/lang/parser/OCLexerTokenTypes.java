// Stand-in for the C/C++ engine's OCLexerTokenTypes: the token kinds that the C/C++ lexer gives, the same as
// OCTokenTypes.
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.tree.IElementType;

public interface OCLexerTokenTypes {
  IElementType IDENTIFIER = OCTokenTypes.IDENTIFIER;
}
