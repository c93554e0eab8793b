// Stand-in for the C/C++ engine's OCElementUtil: helpers over C/C++ elements.
package com.jetbrains.cidr.lang.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public final class OCElementUtil {
  private OCElementUtil() { }

  /** The token or node kind of [element], or null when it has no tree node. */
  public static IElementType getElementType(PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }
}
