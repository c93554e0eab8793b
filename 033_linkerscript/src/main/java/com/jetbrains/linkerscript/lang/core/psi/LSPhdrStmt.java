package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSNameIdentifierOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSPhdrStmt extends LSNameIdentifierOwner {

  @NotNull
  List<LSPhdrAttributes> getPhdrAttributesList();

  @Nullable
  LSPhdrType getPhdrType();

  @Nullable
  PsiElement getDot();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getMul();

  @Nullable
  PsiElement getSemiColon();

  @Nullable
  PsiElement getStringLiteral();

}
