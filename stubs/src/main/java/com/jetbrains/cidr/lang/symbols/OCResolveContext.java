// Stand-in for the C/C++ engine's OCResolveContext: where names are resolved: the file that an element lies in.
package com.jetbrains.cidr.lang.symbols;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class OCResolveContext {
  private final PsiFile myFile;

  private OCResolveContext(PsiFile file) { myFile = file; }

  public static OCResolveContext forPsi(PsiElement element) {
    return new OCResolveContext(element == null ? null : element.getContainingFile());
  }

  /** Names resolved in the file that declares [symbol]. */
  public static OCResolveContext forSymbol(OCSymbol symbol, com.intellij.openapi.project.Project project) {
    return new OCResolveContext(symbol.getContainingPsiFile(project));
  }

  public PsiFile getFile() { return myFile; }
}
