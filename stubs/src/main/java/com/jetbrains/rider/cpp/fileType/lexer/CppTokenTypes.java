// Stand-in for the frontend's C++ token types, as the highlighting lexer gives them.
package com.jetbrains.rider.cpp.fileType.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.rider.cpp.fileType.CppLanguage;

public final class CppTokenTypes {
  private CppTokenTypes() { }

  private static IElementType token(String name) { return new IElementType(name, CppLanguage.INSTANCE); }

  public static final IElementType IDENTIFIER = token("IDENTIFIER");
  public static final IElementType OTHER_KEYWORD = token("OTHER_KEYWORD");
  public static final IElementType CONTROL_FLOW_KEYWORD = token("CONTROL_FLOW_KEYWORD");
  public static final IElementType CONTROL_TRANSFER_KEYWORD = token("CONTROL_TRANSFER_KEYWORD");
  public static final IElementType BUILTIN_TYPE_KEYWORD = token("BUILTIN_TYPE_KEYWORD");
  public static final IElementType DIRECTIVE = token("DIRECTIVE");
  public static final IElementType OPERATOR = token("OPERATOR");
  public static final IElementType THIS_CPP_KEYWORD = token("THIS_CPP_KEYWORD");
  public static final IElementType HEADER_PATH_LITERAL = token("HEADER_PATH_LITERAL");
  public static final IElementType INTEGER_LITERAL = token("INTEGER_LITERAL");
  public static final IElementType FLOAT_LITERAL = token("FLOAT_LITERAL");
  public static final IElementType STRING_LITERAL = token("STRING_LITERAL");
  public static final IElementType RAW_STRING_LITERAL = token("RAW_STRING_LITERAL");
  public static final IElementType CHARACTER_LITERAL = token("CHARACTER_LITERAL");
  public static final IElementType DOXYGEN_BLOCK_COMMENT = token("DOXYGEN_BLOCK_COMMENT");
  public static final IElementType DOXYGEN_EOL_COMMENT = token("DOXYGEN_EOL_COMMENT");
  public static final IElementType BLOCK_COMMENT = token("BLOCK_COMMENT");
  public static final IElementType EOL_COMMENT = token("EOL_COMMENT");
  public static final IElementType LPAR = token("LPAR");
  public static final IElementType RPAR = token("RPAR");
  public static final IElementType LBRACE = token("LBRACE");
  public static final IElementType RBRACE = token("RBRACE");
  public static final IElementType LBRACKET = token("LBRACKET");
  public static final IElementType RBRACKET = token("RBRACKET");
  public static final IElementType COMMA = token("COMMA");
  public static final IElementType DOT = token("DOT");
  public static final IElementType SEMICOLON = token("SEMICOLON");

  public static final TokenSet OTHER_KEYWORDS = TokenSet.create(OTHER_KEYWORD);
  public static final TokenSet CONTROL_FLOW_KEYWORDS = TokenSet.create(CONTROL_FLOW_KEYWORD);
  public static final TokenSet CONTROL_TRANSFER_KEYWORDS = TokenSet.create(CONTROL_TRANSFER_KEYWORD);
  public static final TokenSet BUILTIN_TYPE_KEYWORDS = TokenSet.create(BUILTIN_TYPE_KEYWORD);
  public static final TokenSet DIRECTIVES = TokenSet.create(DIRECTIVE);
  public static final TokenSet OPERATORS = TokenSet.create(OPERATOR);
}
