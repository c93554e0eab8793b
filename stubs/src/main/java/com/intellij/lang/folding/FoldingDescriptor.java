// Stand-in for the host platform's FoldingDescriptor: a foldable range of a node.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY_ARRAY = new FoldingDescriptor[0];
  private final ASTNode node;
  private final TextRange range;
  private String placeholderText;

  public FoldingDescriptor(ASTNode node, TextRange range) {
    this.node = node;
    this.range = range;
  }

  public ASTNode getElement() { return node; }

  public TextRange getRange() { return range; }

  public String getPlaceholderText() { return placeholderText; }

  public void setPlaceholderText(String text) { placeholderText = text; }

  @Override public String toString() { return node.getElementType() + range.toString(); }
}
