// Stand-in for the host platform's LightPsiParser: a parser that only sets markers.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
