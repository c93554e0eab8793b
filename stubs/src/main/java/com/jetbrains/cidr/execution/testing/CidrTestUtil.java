// Stand-in for the C/C++ engine's CidrTestUtil: helpers over the C/C++ symbols that declare tests.
package com.jetbrains.cidr.execution.testing;

import com.intellij.util.Processor;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.cpp.OCSymbolWithQualifiedName;

public final class CidrTestUtil {
  private CidrTestUtil() { }

  /**
   * When [symbol] is a namespace, hands its members to [processor] (namespaces among them in turn) and returns true;
   * false for any other symbol. This stand-in's symbols hold no namespaces (it has no C/C++ engine).
   */
  public static boolean processNamespaceRecursively(OCSymbol symbol, Processor<OCSymbol> processor) {
    return false;
  }

  /** The name that identifies [symbol] among all the project's symbols; the stand-in's symbols carry it as their name. */
  public static String getCanonicalNameFromSymbol(OCSymbolWithQualifiedName symbol, OCResolveContext context) {
    return symbol.getName();
  }
}
