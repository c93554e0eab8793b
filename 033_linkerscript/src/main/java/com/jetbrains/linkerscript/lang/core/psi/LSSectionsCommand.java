package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SECTIONS block: the keyword, the braced section statements and an optional INSERT statement.
 */
public interface LSSectionsCommand extends LSElement {

  @Nullable
  LSInsertStmt getInsertStmt();

  @NotNull
  List<LSSectionStmt> getSectionStmtList();

  @NotNull
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @NotNull
  PsiElement getSections();

}
