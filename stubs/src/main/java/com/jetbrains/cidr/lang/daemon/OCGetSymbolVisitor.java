// Stand-in for the C/C++ engine's OCGetSymbolVisitor: the symbol that an element names.
package com.jetbrains.cidr.lang.daemon;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.psi.OCReferenceExpression;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public final class OCGetSymbolVisitor {
  private OCGetSymbolVisitor() { }

  /** What a reference resolves to; null for any other element. */
  public static OCSymbol getSymbol(PsiElement element) {
    return element instanceof OCReferenceExpression reference ? reference.resolveToSymbol(OCResolveContext.forPsi(element)) : null;
  }
}
