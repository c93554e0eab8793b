/*
 * Wraps a single term of an input section flag expression and gives each possible token its own
 * nullable getter. Those tokens are the operators BANG, MINUS, PLUS and TILDE, an integer literal,
 * and the SHF_* flag keywords. Every getter works the same way: it scans this node's direct
 * children for the first token of one type. A caller learns which kind of term it holds by testing
 * the getters for non-null. Visitor dispatch follows the same two-step pattern as the other node
 * classes.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionFlagValue;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSInputSectionFlagValueImpl extends LSElementImpl implements LSInputSectionFlagValue {

  public LSInputSectionFlagValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitInputSectionFlagValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBang() {
    // Returns only the first BANG among direct children; tokens nested deeper in the tree are not
    // seen.
    return findChildByType(LSElementTypes.BANG);
  }

  @Override
  @Nullable
  public PsiElement getInt() {
    // Nothing in this class makes an INT child and an SHF_* child exclusive, so callers should
    // test each getter rather than assume exactly one kind is present.
    return findChildByType(LSElementTypes.INT);
  }

  @Override
  @Nullable
  public PsiElement getMinus() {
    return findChildByType(LSElementTypes.MINUS);
  }

  @Override
  @Nullable
  public PsiElement getPlus() {
    return findChildByType(LSElementTypes.PLUS);
  }

  /**
   * There is no single accessor for the flag keyword, so finding which one is present means trying
   * each SHF_* getter in turn.
   */
  @Override
  @Nullable
  public PsiElement getShfAlloc() {
    return findChildByType(LSElementTypes.SHF_ALLOC);
  }

  @Override
  @Nullable
  public PsiElement getShfArmPurecode() {
    return findChildByType(LSElementTypes.SHF_ARM_PURECODE);
  }

  @Override
  @Nullable
  public PsiElement getShfCompressed() {
    return findChildByType(LSElementTypes.SHF_COMPRESSED);
  }

  @Override
  @Nullable
  public PsiElement getShfExclude() {
    return findChildByType(LSElementTypes.SHF_EXCLUDE);
  }

  @Override
  @Nullable
  public PsiElement getShfExecinstr() {
    return findChildByType(LSElementTypes.SHF_EXECINSTR);
  }

  @Override
  @Nullable
  public PsiElement getShfGroup() {
    return findChildByType(LSElementTypes.SHF_GROUP);
  }

  @Override
  @Nullable
  public PsiElement getShfInfoLink() {
    return findChildByType(LSElementTypes.SHF_INFO_LINK);
  }

  @Override
  @Nullable
  public PsiElement getShfLinkOrder() {
    return findChildByType(LSElementTypes.SHF_LINK_ORDER);
  }

  @Override
  @Nullable
  public PsiElement getShfMerge() {
    return findChildByType(LSElementTypes.SHF_MERGE);
  }

  @Override
  @Nullable
  public PsiElement getShfOsNonconforming() {
    return findChildByType(LSElementTypes.SHF_OS_NONCONFORMING);
  }

  @Override
  @Nullable
  public PsiElement getShfStrings() {
    return findChildByType(LSElementTypes.SHF_STRINGS);
  }

  @Override
  @Nullable
  public PsiElement getShfTls() {
    return findChildByType(LSElementTypes.SHF_TLS);
  }

  @Override
  @Nullable
  public PsiElement getShfWrite() {
    return findChildByType(LSElementTypes.SHF_WRITE);
  }

  @Override
  @Nullable
  public PsiElement getTilde() {
    return findChildByType(LSElementTypes.TILDE);
  }

}
