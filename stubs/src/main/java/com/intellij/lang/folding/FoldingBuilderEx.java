// Stand-in for the host platform's FoldingBuilderEx: a folding builder that works on PSI.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;

public abstract class FoldingBuilderEx implements FoldingBuilder {
  public abstract FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick);

  @Override public FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document) {
    return buildFoldRegions(node.getPsi(), document, false);
  }
}
