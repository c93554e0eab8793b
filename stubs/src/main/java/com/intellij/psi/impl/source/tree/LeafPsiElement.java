// Stand-in for the host platform's LeafPsiElement: the PSI of one token.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;

public abstract class LeafPsiElement extends stubs.host.psi.NodePsi {
  protected LeafPsiElement(ASTNode node) { super(node); }
}
