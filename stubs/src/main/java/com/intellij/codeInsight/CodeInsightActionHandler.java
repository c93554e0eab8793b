// Stand-in for the host platform's CodeInsightActionHandler: what an editor action does in a file.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface CodeInsightActionHandler {
  void invoke(Project project, Editor editor, PsiFile file);

  default boolean startInWriteAction() { return true; }

  default PsiElement getElementToMakeWritable(PsiFile currentFile) { return currentFile; }
}
