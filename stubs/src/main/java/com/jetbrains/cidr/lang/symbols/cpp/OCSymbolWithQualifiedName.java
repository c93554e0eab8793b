// Stand-in for the C/C++ engine's OCSymbolWithQualifiedName: a symbol named within its namespaces and classes.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCSymbolWithQualifiedName extends OCSymbol {
}
