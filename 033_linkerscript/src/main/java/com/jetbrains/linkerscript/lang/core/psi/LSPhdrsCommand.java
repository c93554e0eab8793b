package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSPhdrsCommand extends LSElement {

  @NotNull
  List<LSPhdrStmt> getPhdrStmtList();

  @NotNull
  PsiElement getLbrace();

  @NotNull
  PsiElement getPhdrs();

  @Nullable
  PsiElement getRbrace();

}
