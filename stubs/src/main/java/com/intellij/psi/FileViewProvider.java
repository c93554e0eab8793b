// Stand-in for the host platform's FileViewProvider: a file's text and the PSI made of it.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileViewProvider {
  Project getProject();

  VirtualFile getVirtualFile();

  CharSequence getContents();

  Language getBaseLanguage();

  PsiFile getPsi(Language language);

  /** The file's text as a document. */
  default com.intellij.openapi.editor.Document getDocument() { return new com.intellij.openapi.editor.impl.DocumentImpl(getContents()); }
}
