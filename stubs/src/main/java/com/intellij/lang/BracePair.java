// Stand-in for the host platform's BracePair: an opening and a closing token type.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public class BracePair {
  private final IElementType left, right;
  private final boolean structural;

  public BracePair(IElementType leftBraceType, IElementType rightBraceType, boolean structural) {
    left = leftBraceType;
    right = rightBraceType;
    this.structural = structural;
  }

  public IElementType getLeftBraceType() { return left; }

  public IElementType getRightBraceType() { return right; }

  public boolean isStructural() { return structural; }
}
