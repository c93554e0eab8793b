// Stand-in for the C++ language engine's CppLexerTokenNodeType: the type of a C++ token.
package com.intellij.resharper.cpp.lexer;

import com.intellij.psi.tree.IElementType;

public class CppLexerTokenNodeType extends IElementType {
  public CppLexerTokenNodeType(String debugName) { super(debugName, null); }
}
