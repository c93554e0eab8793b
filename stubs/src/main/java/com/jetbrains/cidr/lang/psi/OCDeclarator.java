// Stand-in for the C/C++ engine's OCDeclarator: the declared name of a variable or typedef in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCDeclarator extends PsiElement {
  String getName();
}
