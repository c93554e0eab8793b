// Stand-in for the host platform's RenameUtilBase: renames one reference to a renamed element.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class RenameUtilBase {
  public static void renameReference(PsiElement element, String newName, PsiReference reference) {
    reference.handleElementRename(newName);
  }
}
