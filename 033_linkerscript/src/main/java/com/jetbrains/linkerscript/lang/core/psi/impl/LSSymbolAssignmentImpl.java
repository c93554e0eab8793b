/*
 * PSI node for a symbol assignment whose children may include a name token (an identifier, DOT or
 * string literal), one of several assignment operator tokens and a value expression. Every getter
 * is nullable and searches only direct children, so the operator in use is found by checking which
 * operator getter returns non-null. accept sends language visitors to visitSymbolAssignment, and
 * naming behaviour comes from LSNamedElementImpl.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSExprBase;
import com.jetbrains.linkerscript.lang.core.psi.LSSymbolAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSSymbolAssignmentImpl extends LSNamedElementImpl implements LSSymbolAssignment {

  public LSSymbolAssignmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitSymbolAssignment(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatch: an LSVisitor receives visitSymbolAssignment, and any other visitor is passed to
    // the superclass.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSExprBase getExprBase() {
    // The value expression is the first direct LSExprBase child, or null if the node has none.
    return findChildByClass(LSExprBase.class);
  }

  @Override
  @Nullable
  public PsiElement getAmpEq() {
    // Each operator getter returns the first direct child of its own token type, or null. For a
    // statement using '+=', only getPlusEq is non-null. getAssign then returns null because ASSIGN
    // is a separate token type.
    return findChildByType(LSElementTypes.AMP_EQ);
  }

  @Override
  @Nullable
  public PsiElement getAssign() {
    return findChildByType(LSElementTypes.ASSIGN);
  }

  @Override
  @Nullable
  public PsiElement getDivEq() {
    return findChildByType(LSElementTypes.DIV_EQ);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    // DOT, IDENTIFIER, MUL and STRING_LITERAL are looked up independently, so more than one can be
    // non-null if the node holds several such tokens.
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getLshiftEq() {
    return findChildByType(LSElementTypes.LSHIFT_EQ);
  }

  @Override
  @Nullable
  public PsiElement getMinusEq() {
    return findChildByType(LSElementTypes.MINUS_EQ);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getMulEq() {
    return findChildByType(LSElementTypes.MUL_EQ);
  }

  @Override
  @Nullable
  public PsiElement getOrEq() {
    return findChildByType(LSElementTypes.OR_EQ);
  }

  @Override
  @Nullable
  public PsiElement getPlusEq() {
    return findChildByType(LSElementTypes.PLUS_EQ);
  }

  @Override
  @Nullable
  public PsiElement getRshiftEq() {
    return findChildByType(LSElementTypes.RSHIFT_EQ);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
