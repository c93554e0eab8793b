// Stand-in for the host platform's PsiErrorElement: a place where the parser found an error.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
