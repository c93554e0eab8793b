/*
 * Wraps an input section description node and hands out its optional parts: a flag-values
 * expression, a section rule, and the INPUT_SECTION_FLAGS, KEEP and preprocessor-directive tokens.
 * Each getter searches only this node's direct children and returns null when the part is absent,
 * so callers must check every result. Visitor calls are routed to visitInputSectionDescription.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionFlagValues;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionRule;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInputSectionDescriptionImpl extends LSElementImpl implements LSInputSectionDescription {

  public LSInputSectionDescriptionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputSectionDescription(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSInputSectionFlagValues getInputSectionFlagValues() {
    // Matches by interface type, so any direct child that implements LSInputSectionFlagValues
    // qualifies, and the first one found is returned.
    return findChildByClass(LSInputSectionFlagValues.class);
  }

  @Override
  @Nullable
  public LSInputSectionRule getInputSectionRule() {
    return findChildByClass(LSInputSectionRule.class);
  }

  @Override
  @Nullable
  public PsiElement getInputSectionFlags() {
    return findChildByType(LSElementTypes.INPUT_SECTION_FLAGS);
  }

  @Override
  @Nullable
  public PsiElement getKeep() {
    // Null when no KEEP token is a direct child of this description.
    return findChildByType(LSElementTypes.KEEP);
  }

  @Override
  @Nullable
  public PsiElement getPpDirective() {
    return findChildByType(LSElementTypes.PP_DIRECTIVE);
  }

}
