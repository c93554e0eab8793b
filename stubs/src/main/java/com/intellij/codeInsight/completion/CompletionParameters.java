// Stand-in for the host platform's CompletionParameters: where completion was asked for.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class CompletionParameters {
  private final PsiElement position;
  private final PsiFile originalFile;
  private final CompletionType type;
  private final int offset;
  private final Editor editor;

  public CompletionParameters(PsiElement position, PsiFile originalFile, CompletionType type, int offset, Editor editor) {
    this.position = position;
    this.originalFile = originalFile;
    this.type = type;
    this.offset = offset;
    this.editor = editor;
  }

  /** The leaf at the caret in a copy of the file with a dummy identifier typed there. */
  public PsiElement getPosition() { return position; }

  public PsiFile getOriginalFile() { return originalFile; }

  public PsiElement getOriginalPosition() { return originalFile.findElementAt(offset); }

  public CompletionType getCompletionType() { return type; }

  public int getOffset() { return offset; }

  public Editor getEditor() { return editor; }

  public int getInvocationCount() { return 1; }
}
