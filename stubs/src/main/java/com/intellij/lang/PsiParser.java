// Stand-in for the host platform's PsiParser: turns a builder's tokens into a tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
