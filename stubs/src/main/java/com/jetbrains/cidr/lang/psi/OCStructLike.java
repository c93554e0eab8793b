// Stand-in for the C/C++ engine's OCStructLike: a struct, class, union or enum in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCStructLike extends PsiElement {
  String getName();
}
