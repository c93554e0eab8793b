// Stand-in for the C/C++ engine's OCFunctionDeclaration: a function declaration in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCFunctionDeclaration extends PsiElement {
  String getName();
}
