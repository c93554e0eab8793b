// Stand-in for the C/C++ engine's OCFunctionSymbol: the symbol of a function.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCQualifiedName;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;

public interface OCFunctionSymbol extends OCSymbolWithQualifiedName {
  /** The function's name with its namespaces and classes resolved, or null. */
  OCQualifiedName getResolvedQualifiedName(OCResolveContext context);
}
