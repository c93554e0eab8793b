// Stand-in for the host platform's PsiFileSystemItem: a file or directory as a PSI element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  VirtualFile getVirtualFile();
}
