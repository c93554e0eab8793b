// Stand-in for the C/C++ engine's NavigatableSymbolSearcherBridge: finds functions by qualified name; the stand-in has no
// symbol index, so it finds none.
package com.jetbrains.cidr.lang.symbols;

import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;

public final class NavigatableSymbolSearcherBridge {
  private NavigatableSymbolSearcherBridge() { }

  public static NavigatablePsiElement[] getNavigatableSymbols(String qualifiedSignature, Project project) { return new NavigatablePsiElement[0]; }
}
