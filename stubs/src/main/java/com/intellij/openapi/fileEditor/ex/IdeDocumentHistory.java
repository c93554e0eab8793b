// Stand-in for the host platform's IdeDocumentHistory: the places a person went to in a project's editors.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.project.Project;

public abstract class IdeDocumentHistory {
  public static IdeDocumentHistory getInstance(Project project) {
    IdeDocumentHistory history = project.getService(IdeDocumentHistory.class);
    return history != null ? history : new com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl();
  }

  /** Called when the selected editor changes. */
  public abstract void onSelectionChanged();

  /** Marks the current command as one that moved the caret or the selected editor. */
  public void setCurrentCommandHasMoves() { }

  /** Records the current command as a navigation step. */
  public void includeCurrentCommandAsNavigation() { }
}
