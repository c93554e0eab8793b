// Stand-in for the C/C++ engine's OCElement: any element of a C/C++ file's tree.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCElement extends PsiElement {
}
