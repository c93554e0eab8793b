package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import org.jetbrains.annotations.Nullable;

public interface LSNamedMemoryDecl extends LSNameIdentifierOwner {

  @Nullable
  LSLengthAssignment getLengthAssignment();

  @Nullable
  LSMemoryDeclAttributes getMemoryDeclAttributes();

  @Nullable
  LSOriginAssignment getOriginAssignment();

  @Nullable
  PsiElement getColon();

  @Nullable
  PsiElement getComma();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getStringLiteral();

}
