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

  /** The language of the editor's file; null when the document has no file. */
  public static com.intellij.lang.Language getLanguageInEditor(Editor editor, Project project) {
    PsiFile file = getPsiFileInEditor(editor, project);
    return file == null ? null : file.getLanguage();
  }

  /** Fails when [editor] belongs to another project than [project]. */
  public static void assertEditorAndProjectConsistent(Project project, Editor editor) {
    Project editorProject = editor.getProject();
    if (editorProject != null && project != null && editorProject != project) {
      throw new IllegalStateException("Editor's project " + editorProject + " differs from " + project);
    }
  }
}
