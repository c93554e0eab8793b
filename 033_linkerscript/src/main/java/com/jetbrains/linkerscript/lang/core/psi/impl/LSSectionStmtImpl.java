package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSIncludeCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionDescription;
import com.jetbrains.linkerscript.lang.core.psi.LSOverlayStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSectionStmtImpl extends LSElementImpl implements LSSectionStmt {

  public LSSectionStmtImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSectionStmt(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @Nullable
  public LSIncludeCommand getIncludeCommand() {
    return findChildByClass(LSIncludeCommand.class);
  }

  @Override
  @Nullable
  public LSOutputSectionDescription getOutputSectionDescription() {
    return findChildByClass(LSOutputSectionDescription.class);
  }

  @Override
  @Nullable
  public LSOverlayStmt getOverlayStmt() {
    return findChildByClass(LSOverlayStmt.class);
  }

  @Override
  @Nullable
  public PsiElement getPpDirective() {
    return findChildByType(LSElementTypes.PP_DIRECTIVE);
  }

}
