// Stand-in for the C/C++ engine's OCDeclaratorSymbol: the symbol of a declared variable.
package com.jetbrains.cidr.lang.symbols.cpp;

public interface OCDeclaratorSymbol extends OCSymbolWithQualifiedName {
}
