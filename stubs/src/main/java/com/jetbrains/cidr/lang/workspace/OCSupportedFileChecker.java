// Stand-in for the C/C++ engine's OCSupportedFileChecker: says which files the C/C++ support handles.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface OCSupportedFileChecker {
  boolean isSupportedFile(Project project, VirtualFile file);

  boolean isSupportedFile(PsiFile file);

  boolean isSupportedFileLanguage(PsiFile file);
}
