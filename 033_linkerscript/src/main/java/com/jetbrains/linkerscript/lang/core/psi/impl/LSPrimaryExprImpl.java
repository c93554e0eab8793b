/*
 * Represents a primary expression node. It exposes the tokens it may hold, such as identifier,
 * integer, dot, string literal, SIZEOF_HEADERS, MUL and the BANG, MINUS, PLUS and TILDE operators,
 * together with one nested expression child. Every getter is nullable and searches only direct
 * children, returning the first match, so callers tell the forms apart by which getters return
 * non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSPrimaryExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSPrimaryExprImpl extends LSExprBaseImpl implements LSPrimaryExpr {
  public LSPrimaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitPrimaryExpr(this);
  }

  /**
   * Falls back to the superclass for visitors that are not LSVisitor, so primary expressions still
   * take part in generic tree walks.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public LSExprBase getExprBase() {
    // Returns the first direct child of any expression subclass, or null when the node holds only
    // tokens. Deeper expressions are reached by calling getters on that child in turn.
    return findChildByClass(LSExprBase.class);
  }

  @Nullable
  public PsiElement getBang() {
    // The operator getters report only tokens that are direct children of this node, so a sign
    // inside the nested expression is not seen here.
    return findChildByType(BANG);
  }

  @Nullable
  public PsiElement getDot() {
    return findChildByType(DOT);
  }

  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(IDENTIFIER);
  }

  @Nullable
  public PsiElement getInt() {
    return findChildByType(INT);
  }

  @Nullable
  public PsiElement getMinus() {
    return findChildByType(MINUS);
  }

  @Nullable
  public PsiElement getMul() {
    return findChildByType(MUL);
  }

  @Nullable
  public PsiElement getPlus() {
    return findChildByType(PLUS);
  }

  @Nullable
  public PsiElement getSizeofHeaders() {
    // SIZEOF_HEADERS and the other tokens are returned as raw PsiElements, and callers read their
    // text or element type themselves.
    return findChildByType(SIZEOF_HEADERS);
  }

  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(STRING_LITERAL);
  }

  @Nullable
  public PsiElement getTilde() {
    return findChildByType(TILDE);
  }

}
