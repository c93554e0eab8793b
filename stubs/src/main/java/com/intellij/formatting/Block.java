// Stand-in for the host platform's formatter Block: a range of the text with its sub-blocks, indent, alignment, wrap
// and the spacing it wants between two of its sub-blocks.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
  TextRange getTextRange();

  List<Block> getSubBlocks();

  Wrap getWrap();

  Indent getIndent();

  Alignment getAlignment();

  Spacing getSpacing(Block child1, Block child2);

  ChildAttributes getChildAttributes(int newChildIndex);

  boolean isIncomplete();

  boolean isLeaf();
}
