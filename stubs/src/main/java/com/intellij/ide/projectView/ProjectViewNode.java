// Stand-in for the host platform's ProjectViewNode: a node of the project view, maybe standing for a file.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public abstract class ProjectViewNode<T> extends AbstractTreeNode<T> implements Navigatable {
  protected ProjectViewNode(Project project, T value) { super(project, value); }

  public VirtualFile getVirtualFile() { return null; }
}
