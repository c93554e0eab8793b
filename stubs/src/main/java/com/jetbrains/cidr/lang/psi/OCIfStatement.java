// Stand-in for the C/C++ engine's OCIfStatement: an if statement.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiElement;

public interface OCIfStatement extends PsiElement {
  /** The statement run when the condition holds, or null when it is missing. */
  PsiElement getThenBranch();
}
