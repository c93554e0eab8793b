// Stand-in for the C/C++ language engine's clangd helpers: the roots of a project's sources.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;

public final class ClangLanguageServiceUtils {
  private ClangLanguageServiceUtils() { }

  /** The project's directory, the one root the stand-in knows. */
  public static List<VirtualFile> getProjectRoots(Project project) {
    VirtualFile dir = ProjectUtil.guessProjectDir(project);
    return dir == null ? List.of() : List.of(dir);
  }
}
