// Stand-in for the C/C++ engine's OCExpressionStatement: an expression written as a statement, such as f();.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCExpressionStatement extends PsiElement {
}
