// Stand-in for the C/C++ engine's OCSymbol: a named declaration of C/C++ code.
package com.jetbrains.cidr.lang.symbols;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public interface OCSymbol {
  String getName();

  OCSymbolKind getKind();

  /** The element that declares the symbol, or null when it is not at hand. */
  PsiElement locateDefinition(Project project);
}
