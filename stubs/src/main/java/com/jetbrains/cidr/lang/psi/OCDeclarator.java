// Stand-in for the C/C++ engine's OCDeclarator: the declared name of a variable or typedef in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCDeclarator extends PsiElement {
  String getName();

  /** The arguments of a declarator such as `T x(a, b)`, or null. */
  OCArgumentList getArgumentList();

  /** The initializer of a declarator such as `int x = f()`, or null. */
  OCExpression getInitializer();
}
