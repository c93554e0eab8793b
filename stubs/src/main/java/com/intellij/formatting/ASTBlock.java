// Stand-in for the host platform's ASTBlock: a formatter block made from a tree node.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public interface ASTBlock extends Block {
  ASTNode getNode();

  /** The node of [block], or null when it is not made from a node. */
  static ASTNode getNode(Block block) { return block instanceof ASTBlock ? ((ASTBlock)block).getNode() : null; }

  /** The PSI element of [block]'s node, or null. */
  static PsiElement getPsiElement(Block block) {
    ASTNode node = getNode(block);
    return node == null ? null : node.getPsi();
  }
}
