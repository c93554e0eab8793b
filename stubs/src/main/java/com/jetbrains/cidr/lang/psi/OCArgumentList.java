// Stand-in for the C/C++ engine's OCArgumentList: the arguments of a call or of a declarator's constructor call.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface OCArgumentList extends PsiElement {
  List<OCExpression> getArguments();
}
