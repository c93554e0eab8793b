// Stand-in for the host platform's PsiFile.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  VirtualFile getVirtualFile();

  String getName();

  default com.intellij.openapi.fileTypes.FileType getFileType() { VirtualFile f = getVirtualFile(); return f == null ? null : f.getFileType(); }

  default FileViewProvider getViewProvider() { return null; }

  default PsiFile getOriginalFile() { return this; }

  /** The directory holding the file, or null. */
  default PsiDirectory getContainingDirectory() {
    VirtualFile f = getVirtualFile();
    return f == null || f.getParent() == null ? null : new PsiDirectory(getProject(), f.getParent());
  }

  /** The document of the file's text; null when it has no file on disk. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    VirtualFile f = getVirtualFile();
    return f == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(f);
  }
}
