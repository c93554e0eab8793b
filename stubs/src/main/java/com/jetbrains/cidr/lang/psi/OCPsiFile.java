// Stand-in for the C/C++ engine's OCPsiFile: a C/C++ file's tree and the language it is read as.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCPsiFile extends PsiFile {
  OCLanguageKind getKind();
}
