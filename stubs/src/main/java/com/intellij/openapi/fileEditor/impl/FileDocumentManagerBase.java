// Stand-in for the host platform's FileDocumentManagerBase: only its check of files that have no text.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

public final class FileDocumentManagerBase {
  private FileDocumentManagerBase() { }

  /** Whether the file is binary; the stand-in has no decompilers. */
  public static boolean isBinaryWithoutDecompiler(VirtualFile file) { return file.getFileType().isBinary(); }
}
