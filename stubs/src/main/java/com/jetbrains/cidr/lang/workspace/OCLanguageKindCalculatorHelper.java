// Stand-in for the C/C++ engine's OCLanguageKindCalculatorHelper: a plug-in's say in the language of a file.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.OCLanguageKind;

public interface OCLanguageKindCalculatorHelper {
  OCLanguageKind getLanguageByPsiFile(PsiFile file);

  OCLanguageKind getSpecifiedLanguage(Project project, VirtualFile file);

  OCLanguageKind getLanguageByExtension(Project project, String name);
}
