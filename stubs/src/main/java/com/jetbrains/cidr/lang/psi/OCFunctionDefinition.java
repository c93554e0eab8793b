// Stand-in for the C/C++ engine's OCFunctionDefinition: a function declaration with its body.
package com.jetbrains.cidr.lang.psi;

public interface OCFunctionDefinition extends OCFunctionDeclaration {
  /** The braced body; null while it is missing. */
  OCBlockStatement getBody();

  /** The function's symbol; null where the engine has not built one (the stand-in builds none). */
  default com.jetbrains.cidr.lang.symbols.cpp.OCFunctionSymbol getSymbol() { return null; }
}
