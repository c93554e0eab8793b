package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSSortKind;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSortKindImpl extends LSElementImpl implements LSSortKind {

  public LSSortKindImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSortKind(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getSort() {
    return findChildByType(LSElementTypes.SORT);
  }

  @Override
  @Nullable
  public PsiElement getSortByAlignment() {
    return findChildByType(LSElementTypes.SORT_BY_ALIGNMENT);
  }

  @Override
  @Nullable
  public PsiElement getSortByInitPriority() {
    return findChildByType(LSElementTypes.SORT_BY_INIT_PRIORITY);
  }

  @Override
  @Nullable
  public PsiElement getSortByName() {
    return findChildByType(LSElementTypes.SORT_BY_NAME);
  }

  @Override
  @Nullable
  public PsiElement getSortNone() {
    return findChildByType(LSElementTypes.SORT_NONE);
  }

}
