/*
 * Represents the type part of a statement in a PHDRS block. That part may be one of several
 * keyword tokens, such as PT_LOAD, PT_TLS and the GNU and OpenBSD ones, or an INT token with
 * MINUS, PLUS or TILDE tokens next to it. Each getter runs findChildByType over the direct
 * children and returns the first token of that kind, or null. A caller therefore finds the type by
 * checking which getters return non-null.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSPhdrType;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*;

public class LSPhdrTypeImpl extends LSElementImpl implements LSPhdrType {
  public LSPhdrTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitPhdrType(this);
  }

  /**
   * Visitors that are not LSVisitor go to the superclass handling, so generic walks still reach
   * type nodes.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public PsiElement getInt() {
    // For a node whose children are TILDE and then INT, getTilde and getInt return those tokens
    // and every keyword getter returns null.
    return findChildByType(INT);
  }

  @Nullable
  public PsiElement getMinus() {
    // Returns only the first MINUS child, so a repeated sign cannot be seen through this getter.
    return findChildByType(MINUS);
  }

  @Nullable
  public PsiElement getPlus() {
    return findChildByType(PLUS);
  }

  /**
   * Each PT_ getter is an independent lookup and none rules out another, so the order in which
   * they are checked is up to the caller.
   */
  @Nullable
  public PsiElement getPtDynamic() {
    return findChildByType(PT_DYNAMIC);
  }

  @Nullable
  public PsiElement getPtGnuEhFrame() {
    return findChildByType(PT_GNU_EH_FRAME);
  }

  @Nullable
  public PsiElement getPtGnuRelro() {
    return findChildByType(PT_GNU_RELRO);
  }

  @Nullable
  public PsiElement getPtGnuStack() {
    return findChildByType(PT_GNU_STACK);
  }

  @Nullable
  public PsiElement getPtInterp() {
    return findChildByType(PT_INTERP);
  }

  @Nullable
  public PsiElement getPtLoad() {
    return findChildByType(PT_LOAD);
  }

  @Nullable
  public PsiElement getPtNote() {
    return findChildByType(PT_NOTE);
  }

  @Nullable
  public PsiElement getPtNull() {
    return findChildByType(PT_NULL);
  }

  @Nullable
  public PsiElement getPtOpenbsdBootdata() {
    return findChildByType(PT_OPENBSD_BOOTDATA);
  }

  @Nullable
  public PsiElement getPtOpenbsdRandomize() {
    return findChildByType(PT_OPENBSD_RANDOMIZE);
  }

  @Nullable
  public PsiElement getPtOpenbsdWxneeded() {
    return findChildByType(PT_OPENBSD_WXNEEDED);
  }

  @Nullable
  public PsiElement getPtPhdr() {
    return findChildByType(PT_PHDR);
  }

  @Nullable
  public PsiElement getPtShlib() {
    return findChildByType(PT_SHLIB);
  }

  @Nullable
  public PsiElement getPtTls() {
    return findChildByType(PT_TLS);
  }

  @Nullable
  public PsiElement getTilde() {
    return findChildByType(TILDE);
  }

}
