// Stand-in for the host platform's TypedHandlerDelegate: a hook the host calls around each typed character.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class TypedHandlerDelegate {
  public enum Result { STOP, CONTINUE, DEFAULT }

  public Result beforeSelectionRemoved(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }

  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, com.intellij.openapi.fileTypes.FileType fileType) { return Result.CONTINUE; }

  public Result charTyped(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
}
