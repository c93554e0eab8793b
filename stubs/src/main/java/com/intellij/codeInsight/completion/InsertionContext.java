// Stand-in for the host platform's InsertionContext: where a chosen lookup item went into the document.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class InsertionContext {
  private final PsiFile file;
  private final Editor editor;
  private final int startOffset;
  private final int selectionEndOffset;

  public InsertionContext(PsiFile file, Editor editor, int startOffset, int selectionEndOffset) {
    this.file = file;
    this.editor = editor;
    this.startOffset = startOffset;
    this.selectionEndOffset = selectionEndOffset;
  }

  public PsiFile getFile() { return file; }

  public Editor getEditor() { return editor; }

  public Document getDocument() { return editor.getDocument(); }

  public Project getProject() { return file.getProject(); }

  public int getStartOffset() { return startOffset; }

  public int getSelectionEndOffset() { return selectionEndOffset; }

  public int getTailOffset() { return selectionEndOffset; }
}
