// Stand-in for the host platform's PsiElement: a node of a parsed file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiFile getContainingFile();

  String getText();

  int getTextOffset();

  default boolean isValid() { return true; }
}
