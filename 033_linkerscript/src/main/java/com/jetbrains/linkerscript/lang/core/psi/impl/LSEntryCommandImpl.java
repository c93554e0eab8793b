/*
 * Wraps a parse-tree node for an ENTRY command. Unlike the expression classes, it extends
 * LSElementImpl directly. The keyword and both parentheses are required. The argument may be a
 * dot, an identifier, an asterisk or a string literal token, and each has a nullable getter. The
 * generic accept routes LSVisitor instances to visitEntryCommand.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSEntryCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSEntryCommandImpl extends LSElementImpl implements LSEntryCommand {
  public LSEntryCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed visitor callback, reached directly or through the generic overload below.
   */
  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitEntryCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the LSElementImpl behaviour.
    if (visitor instanceof LSVisitor) {
      accept((LSVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  @Override
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @NotNull
  @Override
  public PsiElement getEntry() {
    return findNotNullChildByType(LSElementTypes.ENTRY);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    // Returns the first IDENTIFIER child naming the entry symbol, or null when another argument
    // form is used.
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
    // Returns the asterisk token when it is the argument, otherwise null.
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
    // Returns the quoted string argument token, or null when the argument is not a string.
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }
}
