// Stand-in for the C/C++ engine's OCExpression: an expression in C/C++ code.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCExpression extends PsiElement {
}
