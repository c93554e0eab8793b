// Stand-in for the host platform's NavigatablePsiElement: an element one can go to.
package com.intellij.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;

public interface NavigatablePsiElement extends PsiElement, Navigatable {
  default ItemPresentation getPresentation() { return null; }
}
