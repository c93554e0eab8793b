/*
 * Exposes the parts of one attribute clause, which LSPhdrStmtImpl collects from its direct
 * children. A clause may hold an expression child and the FILEHDR, FLAGS and PHDRS tokens. Every
 * getter is nullable and searches only direct children, returning the first match, so callers must
 * null-check each one.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrAttributes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSPhdrAttributesImpl extends LSElementImpl implements LSPhdrAttributes {
  public LSPhdrAttributesImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitPhdrAttributes(this);
  }

  /**
   * Falls back to the superclass for visitors that are not LSVisitor, so ordinary tree walks still
   * visit attribute clauses.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public LSExprBase getExprBase() {
    // Matches any child implementing LSExprBase, whatever its subclass, such as a parenthesised or
    // primary expression.
    return findChildByClass(LSExprBase.class);
  }

  @Nullable
  public PsiElement getFilehdr() {
    return findChildByType(FILEHDR);
  }

  @Nullable
  public PsiElement getFlags() {
    return findChildByType(FLAGS);
  }

  @Nullable
  public PsiElement getPhdrs() {
    return findChildByType(PHDRS);
  }

}
