// Stand-in for the host platform's PsiDocumentManager: which file each open document shows.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class PsiDocumentManager {
  private static final Key<PsiFile> FILE = Key.create("psi.file");
  private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

  public static PsiDocumentManager getInstance(Project project) { return INSTANCE; }

  public PsiFile getPsiFile(Document document) { return document.getUserData(FILE); }

  /** The host stand-in's own: ties [document] to [file] when it opens the file. */
  public void bind(Document document, PsiFile file) { document.putUserData(FILE, file); }

  public void commitDocument(Document document) { }

  public void commitAllDocuments() { }
}
