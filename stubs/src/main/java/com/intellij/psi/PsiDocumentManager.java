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

  public PsiFile getCachedPsiFile(Document document) { return getPsiFile(document); }

  /** The document of [file]'s text; null when the file is not on disk. */
  public Document getDocument(PsiFile file) {
    com.intellij.openapi.vfs.VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(virtualFile);
  }

  /** The host stand-in's own: ties [document] to [file] when it opens the file. */
  public void bind(Document document, PsiFile file) { document.putUserData(FILE, file); }

  public void commitDocument(Document document) { }

  public void commitAllDocuments() { }

  /** Runs [action] once [document] is committed: the stand-in's documents always are, so at once. */
  public void performForCommittedDocument(Document document, Runnable action) { action.run(); }
}
