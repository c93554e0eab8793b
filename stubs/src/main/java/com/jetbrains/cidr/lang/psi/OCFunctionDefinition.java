// Stand-in for the C/C++ engine's OCFunctionDefinition: a function declaration with its body.
package com.jetbrains.cidr.lang.psi;

public interface OCFunctionDefinition extends OCFunctionDeclaration {
  /** The braced body; null while it is missing. */
  OCBlockStatement getBody();
}
