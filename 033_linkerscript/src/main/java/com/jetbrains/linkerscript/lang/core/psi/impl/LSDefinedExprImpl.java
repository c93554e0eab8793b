/*
 * Wraps a parse-tree node for a DEFINED expression. The keyword and both parentheses are required,
 * while the argument may be a dot, an identifier, an asterisk or a string literal token. Each of
 * these four has its own getter that returns null when that kind of token is absent. A caller
 * finds out which form was written by testing them in turn.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSDefinedExpr;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSDefinedExprImpl extends LSExprBaseImpl implements LSDefinedExpr {
  public LSDefinedExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitDefinedExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  @Override
  public PsiElement getDefined() {
    return findNotNullChildByType(LSElementTypes.DEFINED);
  }

  @Nullable
  @Override
  public PsiElement getDot() {
    // Searches only direct children and returns the first DOT token, or null.
    return findChildByType(LSElementTypes.DOT);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @NotNull
  @Override
  public PsiElement getLpar() {
    return findNotNullChildByType(LSElementTypes.LPAR);
  }

  @Nullable
  @Override
  public PsiElement getMul() {
    // A MUL token here is the asterisk argument form, not a multiplication, since it sits as a
    // bare child between the parentheses.
    return findChildByType(LSElementTypes.MUL);
  }

  @NotNull
  @Override
  public PsiElement getRpar() {
    return findNotNullChildByType(LSElementTypes.RPAR);
  }

  @Nullable
  @Override
  public PsiElement getStringLiteral() {
    // Returns the string literal token with its quotes still in its text, or null when the
    // argument is another form.
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }
}
