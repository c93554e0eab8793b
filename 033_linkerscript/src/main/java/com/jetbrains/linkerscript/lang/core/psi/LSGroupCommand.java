/*
 * Typed accessors for a GROUP command. Its keyword and opening parenthesis are required, the
 * closing parenthesis may be null, and the nested as-needed statements come back as a list.
 */
package com.jetbrains.linkerscript.lang.core.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.linkerscript.lang.core.psi.ext.LSElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LSGroupCommand extends LSElement {

  @NotNull
  List<LSAsNeededStmt> getAsNeededStmtList();

  @NotNull
  PsiElement getGroup();

  @NotNull
  PsiElement getLpar();

  @Nullable
  PsiElement getRpar();

}
