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

  /** The gutter beside the text; the stand-in's editors draw none. */
  default javax.swing.JComponent getGutter() { return null; }

  /** Whether this is a one-line text field rather than a code editor; the stand-in's editors are code editors. */
  default boolean isOneLineMode() { return false; }

  /** Whether typing inserts (rather than overwrites); the stand-in's editors insert. */
  default boolean isInsertMode() { return true; }

  default boolean isDisposed() { return false; }

  /** The file the editor's document was loaded from, or null. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(getDocument());
  }

  default javax.swing.JComponent getComponent() { return null; }

  default javax.swing.JComponent getContentComponent() { return getComponent(); }

  default VisualPosition offsetToVisualPosition(int offset) {
    LogicalPosition pos = offsetToLogicalPosition(offset);
    return new VisualPosition(pos.line, pos.column, pos.leansForward);
  }

  default EditorKind getEditorKind() { return EditorKind.MAIN_EDITOR; }

  default FoldingModel getFoldingModel() { return com.intellij.openapi.editor.impl.FoldingModelImpl.of(this); }

  default com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() { return com.intellij.openapi.editor.impl.EditorMarkupModelImpl.of(this); }

  /** The logical position shown at [pos]; this stand-in folds nothing, so the two are the same. */
  default LogicalPosition visualToLogicalPosition(VisualPosition pos) { return new LogicalPosition(pos.line, pos.column, pos.leansRight); }

  /** The point of the content component where [offset] is shown, from the line height and a column width. */
  default java.awt.Point offsetToXY(int offset) {
    LogicalPosition pos = offsetToLogicalPosition(offset);
    javax.swing.JComponent component = getContentComponent();
    java.awt.FontMetrics metrics = component == null || component.getFont() == null ? null : component.getFontMetrics(component.getFont());
    int lineHeight = metrics == null ? 16 : Math.max(1, metrics.getHeight());
    int columnWidth = metrics == null ? 8 : Math.max(1, metrics.charWidth(' '));
    return new java.awt.Point(pos.column * columnWidth, pos.line * lineHeight);
  }

  /** The logical position at the point [p] of the content component, from the line height and a column width. */
  default LogicalPosition xyToLogicalPosition(java.awt.Point p) {
    javax.swing.JComponent component = getContentComponent();
    java.awt.FontMetrics metrics = component == null || component.getFont() == null ? null : component.getFontMetrics(component.getFont());
    int lineHeight = metrics == null ? 16 : Math.max(1, metrics.getHeight());
    int columnWidth = metrics == null ? 8 : Math.max(1, metrics.charWidth(' '));
    return new LogicalPosition(Math.max(0, p.y / lineHeight), Math.max(0, p.x / columnWidth));
  }
}
