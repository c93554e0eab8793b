// Stand-in for the C/C++ engine's ClangTidyResolveInfoProvider: how clang-tidy is to compile a file, and whether the
// file is a project source.
package com.jetbrains.cidr.lang.daemon.clang.tidy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;

public abstract class ClangTidyResolveInfoProvider {
  public abstract ClangUtils.ResolveInfo getResolveInfo(PsiFile file, Project project);

  public abstract boolean isInProjectSources(PsiFile file);
}
