// Stand-in for the C/C++ engine's OCBlockStatement: a braced block of statements.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCBlockStatement extends PsiElement {
}
