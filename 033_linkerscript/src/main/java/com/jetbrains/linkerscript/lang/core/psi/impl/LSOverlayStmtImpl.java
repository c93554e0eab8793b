package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSAtExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSOverlaySectionDescription;
import com.jetbrains.linkerscript.lang.core.psi.LSOverlayStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSOverlayStmtImpl extends LSElementImpl implements LSOverlayStmt {

  public LSOverlayStmtImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitOverlayStmt(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSAtExpr getAtExpr() {
    return findChildByClass(LSAtExpr.class);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @NotNull
  public List<LSOverlaySectionDescription> getOverlaySectionDescriptionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSOverlaySectionDescription.class);
  }

  @Override
  @Nullable
  public PsiElement getColon() {
    return findChildByType(LSElementTypes.COLON);
  }

  @Override
  @Nullable
  public PsiElement getLbrace() {
    return findChildByType(LSElementTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getNocrossrefs() {
    return findChildByType(LSElementTypes.NOCROSSREFS);
  }

  @Override
  @NotNull
  public PsiElement getOverlay() {
    return findNotNullChildByType(LSElementTypes.OVERLAY);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(LSElementTypes.RBRACE);
  }

}
