// Stand-in for the host platform's CodeFoldingManager: keeps the fold regions of a project's editors up to date.
package com.intellij.codeInsight.folding;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class CodeFoldingManager {
  private static final CodeFoldingManager INSTANCE = new com.intellij.codeInsight.folding.impl.CodeFoldingManagerImpl();

  public static CodeFoldingManager getInstance(Project project) { return INSTANCE; }

  /** Brings the editor's fold regions up to date; the stand-in's regions are those that code adds. */
  public void updateFoldRegions(Editor editor) { }
}
