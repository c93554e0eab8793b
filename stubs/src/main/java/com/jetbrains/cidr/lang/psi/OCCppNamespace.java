// Stand-in for the C/C++ engine's OCCppNamespace: a namespace block in C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCCppNamespace extends PsiElement {
  /** The namespace's name; null for an anonymous one. */
  String getName();
}
