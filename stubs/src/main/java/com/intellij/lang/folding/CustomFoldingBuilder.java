// Stand-in for the host platform's CustomFoldingBuilder: a folding builder that collects a language's own regions
// (custom region comments are not looked for here).
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilder extends FoldingBuilderEx {
  protected abstract void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root, Document document, boolean quick);

  protected abstract String getLanguagePlaceholderText(ASTNode node, TextRange range);

  protected abstract boolean isRegionCollapsedByDefault(ASTNode node);

  @Override public final FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
    List<FoldingDescriptor> descriptors = new ArrayList<>();
    buildLanguageFoldRegions(descriptors, root, document, quick);
    for (FoldingDescriptor d : descriptors) {
      if (d.getPlaceholderText() == null) d.setPlaceholderText(getLanguagePlaceholderText(d.getElement(), d.getRange()));
    }
    return descriptors.toArray(FoldingDescriptor.EMPTY_ARRAY);
  }

  @Override public final String getPlaceholderText(ASTNode node) { return getLanguagePlaceholderText(node, node.getTextRange()); }

  @Override public final boolean isCollapsedByDefault(ASTNode node) { return isRegionCollapsedByDefault(node); }
}
