// Stand-in for the host platform's PsiUtilCore: the PSI item of a file or directory.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

public final class PsiUtilCore {
  private PsiUtilCore() { }

  public static PsiFileSystemItem findFileSystemItem(Project project, VirtualFile file) {
    if (project == null || file == null || project.isDisposed() || !file.isValid()) return null;
    return file.isDirectory() ? new PsiDirectory(project, file) : PsiManager.getInstance(project).findFile(file);
  }
}
