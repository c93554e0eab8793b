// Stand-in for the host platform's PsiUtilBase: the PSI file of an editor's document.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public final class PsiUtilBase {
  private PsiUtilBase() { }

  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    if (project.isDisposed()) return null;
    return PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
  }
}
