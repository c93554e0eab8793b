/*
 * Typed accessors for the contents of a section list. It returns its common-file patterns and
 * exclude-file statements as separate lists, plus an optional COMMON keyword token.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSInputSectionsList extends LSElement {

  @NotNull
  List<LSCommonFile> getCommonFileList();

  @NotNull
  List<LSExcludeFileStmt> getExcludeFileStmtList();

  @Nullable
  PsiElement getCommon();

}
