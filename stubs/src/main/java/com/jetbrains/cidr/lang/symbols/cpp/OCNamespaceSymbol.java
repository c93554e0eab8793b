// Stand-in for the C/C++ engine's OCNamespaceSymbol: the symbol of a namespace and its members.
package com.jetbrains.cidr.lang.symbols.cpp;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

import java.util.List;

public interface OCNamespaceSymbol extends OCSymbolWithQualifiedName {
  /** The symbols declared in the namespace, or null when they are not known. */
  List<OCSymbol> getMembersList();
}
