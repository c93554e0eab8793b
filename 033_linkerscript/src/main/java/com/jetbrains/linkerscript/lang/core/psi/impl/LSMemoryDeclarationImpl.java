/*
 * Represents one entry inside a MEMORY block. Its content is read through two optional child
 * lookups: one for an include command and one for a named memory declaration. Visitors of type
 * LSVisitor are sent to visitMemoryDeclaration, and all others go to the superclass.
 */
package com.jetbrains.linkerscript.lang.core.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.linkerscript.lang.core.psi.LSIncludeCommand;
import com.jetbrains.linkerscript.lang.core.psi.LSMemoryDeclaration;
import com.jetbrains.linkerscript.lang.core.psi.LSNamedMemoryDecl;
import com.jetbrains.linkerscript.lang.core.psi.LSVisitor;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElementImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LSMemoryDeclarationImpl extends LSElementImpl implements LSMemoryDeclaration {

  public LSMemoryDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LSVisitor visitor) {
    visitor.visitMemoryDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LSVisitor) accept((LSVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public LSIncludeCommand getIncludeCommand() {
    // findChildByClass returns the first direct child of the given class or null, so a caller
    // tests each of the two getters for null before using it.
    return findChildByClass(LSIncludeCommand.class);
  }

  @Override
  @Nullable
  public LSNamedMemoryDecl getNamedMemoryDecl() {
    return findChildByClass(LSNamedMemoryDecl.class);
  }

}
