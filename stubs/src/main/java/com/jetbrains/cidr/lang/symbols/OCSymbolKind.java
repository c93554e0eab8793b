// Stand-in for the C/C++ engine's OCSymbolKind: what a C/C++ symbol declares.
package com.jetbrains.cidr.lang.symbols;

public enum OCSymbolKind {
  GLOBAL_VARIABLE, GLOBAL_VARIABLE_PREDECLARATION, TYPEDEF, STRUCT, FUNCTION_DECLARATION, FUNCTION_PREDECLARATION, NAMESPACE
}
