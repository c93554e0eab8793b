/*
 * Wraps a parsed assignment-expression node in the syntax tree, lets visitors reach it through a
 * typed callback, and lets callers pull out its symbol-assignment child.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSAssignmentExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSAssignmentExprImpl extends LSExprBaseImpl implements LSAssignmentExpr {

  public LSAssignmentExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitAssignmentExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends language-specific visitors to visitAssignmentExpr and leaves every other visitor to
    // the inherited handling, so generic tree walks still reach this node.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public LSSymbolAssignment getSymbolAssignment() {
    return findChildByClass(LSSymbolAssignment.class);
  }

}
