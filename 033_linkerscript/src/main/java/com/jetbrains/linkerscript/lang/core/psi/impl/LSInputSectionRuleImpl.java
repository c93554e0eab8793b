/*
 * Wraps an input section rule node and gives nullable access to its optional parts. These are a
 * common-file child, an input sections list, a sort kind, and the DOT, IDENTIFIER, parenthesis,
 * MUL, string-literal and wildcard tokens. Every getter looks only at direct children and returns
 * the first match or null. Which combination is present depends on the parsed text, so callers
 * must null-check each result.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSCommonFile;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionRule;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionsList;
import com.jetbrains.linkerscript.lang.core.psi.LSSortKind;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInputSectionRuleImpl extends LSElementImpl implements LSInputSectionRule {

  public LSInputSectionRuleImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputSectionRule(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSCommonFile getCommonFile() {
    // Class-based lookup: matches any direct child that implements LSCommonFile, not a specific
    // token type.
    return findChildByClass(LSCommonFile.class);
  }

  @Override
  @Nullable
  public LSInputSectionsList getInputSectionsList() {
    return findChildByClass(LSInputSectionsList.class);
  }

  @Override
  @Nullable
  public LSSortKind getSortKind() {
    return findChildByClass(LSSortKind.class);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getLpar() {
    // Unlike in the input command, parentheses are optional here, so getLpar and getRpar are
    // separate lookups and each may return null.
    return findChildByType(LSElementTypes.LPAR);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getRpar() {
    return findChildByType(LSElementTypes.RPAR);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

  @Override
  @Nullable
  public PsiElement getWildcard() {
    // Checked separately from getMul, so a MUL token and a WILDCARD token are reported through
    // different getters.
    return findChildByType(LSElementTypes.WILDCARD);
  }

}
