// Stand-in for the C/C++ engine's OCCallExpression: a call such as f(a, b).
package com.jetbrains.cidr.lang.psi;

public interface OCCallExpression extends OCExpression {
  /** What is called: f in f(a, b). */
  OCExpression getFunctionReferenceExpression();

  OCArgumentList getArgumentList();
}
