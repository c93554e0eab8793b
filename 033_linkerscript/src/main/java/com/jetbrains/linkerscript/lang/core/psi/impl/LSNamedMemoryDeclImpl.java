/*
 * Represents one named region inside a MEMORY block and inherits naming behaviour from
 * LSNamedElementImpl. Every part of the declaration is looked up as an optional direct child: the
 * name tokens, the attribute group, the colon, the comma, and the origin and length assignments.
 * Because of this, partially typed declarations still produce a node. Visitors are dispatched to
 * visitNamedMemoryDecl when they are LSVisitor instances.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSLengthAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclAttributes;
import com.jetbrains.linkerscript.lang.core.psi.LSNamedMemoryDecl;
import com.jetbrains.linkerscript.lang.core.psi.LSOriginAssignment;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNamedElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSNamedMemoryDeclImpl extends LSNamedElementImpl implements LSNamedMemoryDecl {

  public LSNamedMemoryDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitNamedMemoryDecl(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSLengthAssignment getLengthAssignment() {
    // Returns the first direct LSLengthAssignment child or null, and the lookup runs again on each
    // call.
    return findChildByClass(LSLengthAssignment.class);
  }

  @Override
  @Nullable
  public LSMemoryDeclAttributes getMemoryDeclAttributes() {
    return findChildByClass(LSMemoryDeclAttributes.class);
  }

  @Override
  @Nullable
  public LSOriginAssignment getOriginAssignment() {
    return findChildByClass(LSOriginAssignment.class);
  }

  @Override
  @Nullable
  public PsiElement getColon() {
    return findChildByType(LSElementTypes.COLON);
  }

  @Override
  @Nullable
  public PsiElement getComma() {
    // Only the first comma child is returned, so any later comma is not reachable through this
    // getter.
    return findChildByType(LSElementTypes.COMMA);
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    return findChildByType(LSElementTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Identifier and string-literal tokens are fetched separately and either may be null, so code
    // reading the declared name must handle both being absent.
    return findChildByType(LSElementTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(LSElementTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

}
