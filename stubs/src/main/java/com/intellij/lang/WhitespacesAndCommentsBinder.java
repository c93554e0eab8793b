// Stand-in for the host platform's WhitespacesAndCommentsBinder: where a node's edge falls among whitespace and comments.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);

  interface TokenTextGetter {
    CharSequence get(int i);
  }
}
