// Stand-in for the host platform's HighlightUsagesHandler: the host's own usage highlighting is not rebuilt here.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class HighlightUsagesHandler {
  private HighlightUsagesHandler() { }

  public static void invoke(Project project, Editor editor, PsiFile file) { }
}
