// Stand-in for the host platform's Editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface Editor extends UserDataHolder {
  Document getDocument();

  Project getProject();

  CaretModel getCaretModel();

  SelectionModel getSelectionModel();

  EditorSettings getSettings();

  /** Line and column of [offset], a tab counting up to the next tab stop. */
  LogicalPosition offsetToLogicalPosition(int offset);

  int logicalPositionToOffset(LogicalPosition pos);

  default ScrollingModel getScrollingModel() { return new ScrollingModel() { }; }

  default boolean isViewer() { return false; }

  default boolean isDisposed() { return false; }

  default javax.swing.JComponent getComponent() { return null; }

  default javax.swing.JComponent getContentComponent() { return getComponent(); }
}
