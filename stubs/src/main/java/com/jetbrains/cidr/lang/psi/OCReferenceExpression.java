// Stand-in for the C/C++ engine's OCReferenceExpression: a name used in an expression.
package com.jetbrains.cidr.lang.psi;

import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCReferenceExpression extends OCExpression {
  /** The symbol that the name stands for, or null. */
  OCSymbol resolveToSymbol(OCResolveContext context);

  /** The symbol that the name stands for in its own file, or null. */
  default OCSymbol resolveToSymbol() { return resolveToSymbol(OCResolveContext.forPsi(this)); }

  /** The name part of the expression, or null. */
  OCReferenceElement getReferenceElement();
}
