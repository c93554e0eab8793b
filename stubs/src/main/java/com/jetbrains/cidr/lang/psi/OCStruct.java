// Stand-in for the C/C++ engine's OCStruct: a struct or class in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCStruct extends OCStructLike {
  String getName();
}
