package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInsertStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSSectionsCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSectionsCommandImpl extends LSElementImpl implements LSSectionsCommand {

  public LSSectionsCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSectionsCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSInsertStmt getInsertStmt() {
    return findChildByClass(LSInsertStmt.class);
  }

  @Override
  @NotNull
  public List<LSSectionStmt> getSectionStmtList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSSectionStmt.class);
  }

  @Override
  @NotNull
  public PsiElement getLbrace() {
    return findNotNullChildByType(LSElementTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(LSElementTypes.RBRACE);
  }

  @Override
  @NotNull
  public PsiElement getSections() {
    return findNotNullChildByType(LSElementTypes.SECTIONS);
  }

}
