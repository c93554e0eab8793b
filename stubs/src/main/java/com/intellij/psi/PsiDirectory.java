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

  /** Creates an empty file [name] in this directory; fails when it exists or can't be written. */
  public PsiFile createFile(String name) {
    java.nio.file.Path path = java.nio.file.Path.of(file.getPath(), name);
    try {
      java.nio.file.Files.createFile(path);
    }
    catch (java.io.IOException e) {
      throw new IllegalStateException("Cannot create " + path + ": " + e.getMessage(), e);
    }
    VirtualFile created = com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path);
    return created == null ? null : PsiManager.getInstance(project).findFile(created);
  }
}
