/*
 * Represents a whole PHDRS block: the PHDRS keyword, an opening brace, the statements it contains
 * and a closing brace. Visitors reach the statements through getPhdrStmtList, and each entry is an
 * LSPhdrStmt whose own getters expose its parts.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrStmt;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrsCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSPhdrsCommandImpl extends LSElementImpl implements LSPhdrsCommand {
  public LSPhdrsCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitPhdrsCommand(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<LSPhdrStmt> getPhdrStmtList() {
    // Direct children only, in tree order, so an empty block yields an empty list rather than
    // null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSPhdrStmt.class);
  }

  @NotNull
  public PsiElement getLbrace() {
    // LBRACE and PHDRS have non-null getters, so callers may use either without a null check.
    PsiElement value = findNotNullChildByType(LBRACE);
    return value;
  }

  @NotNull
  public PsiElement getPhdrs() {
    PsiElement value = findNotNullChildByType(PHDRS);
    return value;
  }

  @Nullable
  public PsiElement getRbrace() {
    // Unlike the opening brace, the closing brace is nullable, so callers must check it before
    // using it.
    return findChildByType(RBRACE);
  }

}
