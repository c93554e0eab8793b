// Stand-in for the C/C++ engine's OCTokenTypes: the token kinds of C/C++ text that callers and the lexer name.
package com.jetbrains.cidr.lang.parser;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface OCTokenTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", null);
  IElementType CHARACTER_LITERAL = new IElementType("CHARACTER_LITERAL", null);
  IElementType NUMBER = new IElementType("NUMBER", null);
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT", null);
  IElementType EOL_COMMENT = new IElementType("EOL_COMMENT", null);

  IElementType __ATTRIBUTE_KEYWORD = new IElementType("__ATTRIBUTE_KEYWORD", null);
  IElementType __ASM_KEYWORD = new IElementType("__ASM_KEYWORD", null);
  IElementType VOLATILE_KEYWORD = new IElementType("VOLATILE_KEYWORD", null);

  OCPunctuatorElementType LBRACKET = new OCPunctuatorElementType("[");
  OCPunctuatorElementType RBRACKET = new OCPunctuatorElementType("]");
  OCPunctuatorElementType LPAR = new OCPunctuatorElementType("(");
  OCPunctuatorElementType RPAR = new OCPunctuatorElementType(")");
  OCPunctuatorElementType COMMA = new OCPunctuatorElementType(",");
  OCPunctuatorElementType COLON = new OCPunctuatorElementType(":");

  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
}
