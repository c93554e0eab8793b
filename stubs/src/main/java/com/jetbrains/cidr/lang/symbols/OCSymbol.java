// Stand-in for the C/C++ engine's OCSymbol: a named declaration of C/C++ code.
package com.jetbrains.cidr.lang.symbols;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public interface OCSymbol {
  String getName();

  OCSymbolKind getKind();

  /** The element that declares the symbol, or null when it is not at hand. */
  PsiElement locateDefinition(Project project);

  /** The file that declares the symbol. */
  com.intellij.openapi.vfs.VirtualFile getContainingFile();

  com.intellij.psi.PsiFile getContainingPsiFile(Project project);

  com.jetbrains.cidr.lang.types.OCType getType();

  /** The symbol's place among all declarations: its file's order and its offset in it, in one number. */
  long getComplexOffset();
}
