// Stand-in for the C/C++ engine's ClangAnnotatorUtil: whether clang annotations may be shown in a file now.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class ClangAnnotatorUtil {
  public boolean canAnnotate(Project project, PsiFile file) { return true; }
}
