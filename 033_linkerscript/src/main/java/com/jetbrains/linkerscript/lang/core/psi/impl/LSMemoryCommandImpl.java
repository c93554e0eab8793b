/*
 * Models a MEMORY block in the PSI tree: a MEMORY keyword, an opening brace, a sequence of memory
 * declaration children and an optional closing brace. The accept pair routes visitors, sending
 * LSVisitor instances to visitMemoryCommand and any other visitor to the superclass path. The
 * getters read direct children of this node on every call and keep no state of their own.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclaration;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSMemoryCommandImpl extends LSElementImpl implements LSMemoryCommand {

  public LSMemoryCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitMemoryCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Checking the runtime type lets one tree serve both language-specific visitors and general
    // platform visitors.
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSMemoryDeclaration> getMemoryDeclarationList() {
    // Only direct children are collected, in source order, and an empty block yields an empty list
    // rather than null.
    List<LSMemoryDeclaration> v = PsiTreeUtil.getChildrenOfTypeAsList(this, LSMemoryDeclaration.class);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getLbrace() {
    PsiElement v = findNotNullChildByType(LSElementTypes.LBRACE);
    return v;
  }

  @Override
  @NotNull
  public PsiElement getMemory() {
    PsiElement v = findNotNullChildByType(LSElementTypes.MEMORY);
    return v;
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(LSElementTypes.RBRACE);
  }

}
