// Stand-in for the C++ language engine's CppLexerTokenNodeTypes: the C++ token types that callers name.
package com.intellij.resharper.cpp.lexer;

public final class CppLexerTokenNodeTypes {
  public static final CppLexerTokenNodeType WHITESPACE = new CppLexerTokenNodeType("WHITESPACE");
  public static final CppLexerTokenNodeType NEW_LINE = new CppLexerTokenNodeType("NEW_LINE");
  public static final CppLexerTokenNodeType END_OF_LINE_COMMENT = new CppLexerTokenNodeType("END_OF_LINE_COMMENT");
  public static final CppLexerTokenNodeType C_STYLE_COMMENT = new CppLexerTokenNodeType("C_STYLE_COMMENT");
  public static final CppLexerTokenNodeType IDENTIFIER = new CppLexerTokenNodeType("IDENTIFIER");
  public static final CppLexerTokenNodeType NUMERIC_LITERAL = new CppLexerTokenNodeType("NUMERIC_LITERAL");
  public static final CppLexerTokenNodeType STRING_LITERAL = new CppLexerTokenNodeType("STRING_LITERAL");
  public static final CppLexerTokenNodeType CHARACTER_LITERAL = new CppLexerTokenNodeType("CHARACTER_LITERAL");
  public static final CppLexerTokenNodeType PP_DIRECTIVE = new CppLexerTokenNodeType("PP_DIRECTIVE");
  public static final CppLexerTokenNodeType INCLUDE_DIRECTIVE_CONTENT = new CppLexerTokenNodeType("INCLUDE_DIRECTIVE_CONTENT");
  public static final CppLexerTokenNodeType LBRACE = new CppLexerTokenNodeType("LBRACE");
  public static final CppLexerTokenNodeType RBRACE = new CppLexerTokenNodeType("RBRACE");
  public static final CppLexerTokenNodeType LBRACKET = new CppLexerTokenNodeType("LBRACKET");
  public static final CppLexerTokenNodeType RBRACKET = new CppLexerTokenNodeType("RBRACKET");
  public static final CppLexerTokenNodeType LPAR = new CppLexerTokenNodeType("LPAR");
  public static final CppLexerTokenNodeType RPAR = new CppLexerTokenNodeType("RPAR");
  public static final CppLexerTokenNodeType LT = new CppLexerTokenNodeType("LT");
  public static final CppLexerTokenNodeType GT = new CppLexerTokenNodeType("GT");
  public static final CppLexerTokenNodeType SEMICOLON = new CppLexerTokenNodeType("SEMICOLON");
  public static final CppLexerTokenNodeType COMMA = new CppLexerTokenNodeType("COMMA");
  public static final CppLexerTokenNodeType OPERATOR = new CppLexerTokenNodeType("OPERATOR");
  public static final CppLexerTokenNodeType UNKNOWN_TOKEN = new CppLexerTokenNodeType("UNKNOWN_TOKEN");

  private CppLexerTokenNodeTypes() { }
}
