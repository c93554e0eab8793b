// Stand-in for the host platform's BasePsiNode: a project-view node that shows a PSI element, and its file.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public abstract class BasePsiNode<T extends PsiElement> extends AbstractTreeNode<T> {
  protected BasePsiNode(Project project, T value) { super(project, value); }

  /** The file of the shown element: the element itself when it is a file or folder, else the file holding it. */
  public VirtualFile getVirtualFile() {
    T value = getValue();
    if (value instanceof PsiFileSystemItem item) return item.getVirtualFile();
    PsiFile file = value == null ? null : value.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
