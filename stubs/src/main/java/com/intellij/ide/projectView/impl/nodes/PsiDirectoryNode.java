// Stand-in for the host platform's PsiDirectoryNode: a directory's node in the project view.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.openapi.vfs.VirtualFile;

public class PsiDirectoryNode {
  private final VirtualFile file;

  public PsiDirectoryNode(VirtualFile file) { this.file = file; }

  public VirtualFile getVirtualFile() { return file; }
}
