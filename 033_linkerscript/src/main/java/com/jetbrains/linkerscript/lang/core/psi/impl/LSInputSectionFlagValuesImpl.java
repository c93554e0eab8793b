/*
 * Represents a flag-values expression as a nested chain. Each node holds one required flag value,
 * an optional nested flag-values node with the remaining values, and an optional AMP token. To
 * read every value, a caller takes getInputSectionFlagValue, then moves to
 * getInputSectionFlagValues and repeats until it returns null. Three values therefore mean three
 * nodes, each holding one value.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionFlagValue;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionFlagValues;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInputSectionFlagValuesImpl extends LSElementImpl implements LSInputSectionFlagValues {

  public LSInputSectionFlagValuesImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputSectionFlagValues(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public LSInputSectionFlagValue getInputSectionFlagValue() {
    // Required: a node without a flag-value child is treated as an error instead of returning
    // null.
    LSInputSectionFlagValue child = findNotNullChildByClass(LSInputSectionFlagValue.class);
    return child;
  }

  @Override
  @Nullable
  public LSInputSectionFlagValues getInputSectionFlagValues() {
    return findChildByClass(LSInputSectionFlagValues.class);
  }

  @Override
  @Nullable
  public PsiElement getAmp() {
    return findChildByType(LSElementTypes.AMP);
  }

}
