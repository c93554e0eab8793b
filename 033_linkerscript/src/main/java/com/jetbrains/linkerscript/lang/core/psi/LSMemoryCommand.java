package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSMemoryCommand extends LSElement {

  @NotNull
  List<LSMemoryDeclaration> getMemoryDeclarationList();

  @NotNull
  PsiElement getLbrace();

  @NotNull
  PsiElement getMemory();

  @Nullable
  PsiElement getRbrace();

}
