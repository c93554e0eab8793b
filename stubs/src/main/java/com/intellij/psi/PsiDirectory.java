// Stand-in for the host platform's PsiDirectory: a directory as a PSI element.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDirectory extends UserDataHolderBase implements PsiFileSystemItem {
  private final Project project;
  private final VirtualFile file;

  public PsiDirectory(Project project, VirtualFile file) {
    this.project = project;
    this.file = file;
  }

  public VirtualFile getVirtualFile() { return file; }

  @Override public Project getProject() { return project; }

  @Override public PsiElement getParent() { return file.getParent() == null ? null : new PsiDirectory(project, file.getParent()); }

  @Override public PsiElement[] getChildren() { return EMPTY_ARRAY; }

  @Override public PsiFile getContainingFile() { return null; }

  @Override public String getText() { return null; }

  @Override public int getTextOffset() { return 0; }
}
