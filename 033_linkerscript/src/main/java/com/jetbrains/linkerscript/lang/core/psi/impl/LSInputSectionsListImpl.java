/*
 * Wraps an input sections list node, collects its common-file children and exclude-file statements
 * as lists, and exposes an optional COMMON token. The list getters return direct children in
 * document order and give an empty list when none match, so callers can iterate without null
 * checks.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSCommonFile;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExcludeFileStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionsList;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInputSectionsListImpl extends LSElementImpl implements LSInputSectionsList {

  public LSInputSectionsListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputSectionsList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSCommonFile> getCommonFileList() {
    // Only immediate children are collected; common-file elements nested inside exclude-file
    // statements or other children are not included.
    List<LSCommonFile> list = PsiTreeUtil.getChildrenOfTypeAsList(this, LSCommonFile.class);
    return list;
  }

  @Override
  @NotNull
  public List<LSExcludeFileStmt> getExcludeFileStmtList() {
    List<LSExcludeFileStmt> list = PsiTreeUtil.getChildrenOfTypeAsList(this, LSExcludeFileStmt.class);
    return list;
  }

  @Override
  @Nullable
  public PsiElement getCommon() {
    // Null when no COMMON token is a direct child; the two list getters work either way.
    return findChildByType(LSElementTypes.COMMON);
  }

}
