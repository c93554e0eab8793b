// Stand-in for the host platform's ProjectViewImpl: the project view that can select an element in its tree.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectViewImpl extends ProjectView {
  public abstract void select(Object element, VirtualFile file, boolean requestFocus);
}
