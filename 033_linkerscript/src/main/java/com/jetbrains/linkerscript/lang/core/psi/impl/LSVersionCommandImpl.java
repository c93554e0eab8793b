/*
 * PSI node for a VERSION command, holding the VERSION keyword, a brace block of version
 * declarations, and an optional EXTERN_SPEC token and string literal. VERSION and LBRACE are
 * required children, while RBRACE is nullable. accept routes language visitors to
 * visitVersionCommand.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclaration;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSVersionCommandImpl extends LSElementImpl implements LSVersionCommand {

  public LSVersionCommandImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitVersionCommand(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors get visitVersionCommand, and others fall through to the superclass.
    if (visitor instanceof LSVisitor) accept((LSVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<LSVersionDeclaration> getVersionDeclarationList() {
    // Returns only the direct LSVersionDeclaration children, in source order. The list is empty,
    // not null, when the braces hold no declarations.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LSVersionDeclaration.class);
  }

  @Override
  @Nullable
  public PsiElement getExternSpec() {
    // Null when the command carries no EXTERN_SPEC token.
    return findChildByType(LSElementTypes.EXTERN_SPEC);
  }

  @Override
  @NotNull
  public PsiElement getLbrace() {
    return findNotNullChildByType(LSElementTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    // Unlike LBRACE this is nullable, so code that reads the end of the block must handle a
    // missing closing brace.
    return findChildByType(LSElementTypes.RBRACE);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(LSElementTypes.STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getVersion() {
    return findNotNullChildByType(LSElementTypes.VERSION);
  }

}
