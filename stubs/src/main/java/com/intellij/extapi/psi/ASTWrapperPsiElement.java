// Stand-in for the host platform's ASTWrapperPsiElement: a PSI element that wraps one tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import stubs.host.psi.NodePsi;

public class ASTWrapperPsiElement extends NodePsi {
  public ASTWrapperPsiElement(ASTNode node) { super(node); }
}
