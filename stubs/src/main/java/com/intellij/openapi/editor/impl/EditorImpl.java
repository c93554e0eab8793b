// Stand-in for the host platform's EditorImpl: a text editor over a document with one caret and its selection;
// columns past a line's end are virtual space.
package com.intellij.openapi.editor.impl;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.editor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

public class EditorImpl extends UserDataHolderBase implements com.intellij.openapi.editor.ex.EditorEx {
  /** Set while changes are applied that must not move the carets to keep their positions. */
  public static final com.intellij.openapi.util.Key<Boolean> DISABLE_CARET_POSITION_KEEPING = com.intellij.openapi.util.Key.create("DISABLE_CARET_POSITION_KEEPING");

  private final Document document;
  private final Project project;
  private final EditorSettings settings = new EditorSettings();
  private final CaretImpl caret = new CaretImpl();
  private final CaretModel caretModel = new CaretModel() {
    @Override public Caret getCurrentCaret() { return caret; }

    @Override public Caret getPrimaryCaret() { return caret; }

    @Override public List<Caret> getAllCarets() { return List.of(caret); }
  };
  private final SelectionModel selectionModel = () -> this;
  private EditorComponentImpl component;

  /** The Swing component that shows this editor, made on first use. */
  @Override public synchronized javax.swing.JComponent getComponent() {
    if (component == null) component = new EditorComponentImpl(this);
    return component;
  }

  private javax.swing.JScrollPane scrollPane;

  /** The scroll pane around this editor's component, made on first use. */
  @Override public synchronized javax.swing.JScrollPane getScrollPane() {
    if (scrollPane == null) scrollPane = new javax.swing.JScrollPane(getComponent());
    return scrollPane;
  }

  /** Set on an editor while whitespace typed before the caret must not move it. */
  public static final com.intellij.openapi.util.Key<Boolean> DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION = com.intellij.openapi.util.Key.create("DISABLE_CARET_SHIFT_ON_WHITESPACE_INSERTION");

  /** The data that actions performed in this editor see: its project and itself. */
  public com.intellij.openapi.actionSystem.DataContext getDataContext() {
    return dataId -> com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.getName().equals(dataId) ? project
                     : com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR.getName().equals(dataId) ? this : null;
  }

  private final com.intellij.openapi.Disposable disposable = com.intellij.openapi.util.Disposer.newDisposable("EditorImpl");

  /** Disposed when the editor is released. */
  public com.intellij.openapi.Disposable getDisposable() { return disposable; }

  /** Lets a drag that starts now select whole words from the caret; the stand-in has no mouse selection. */
  public void updateMouseWordSelectionStateToCaret() { }

  /** Types [text] at the caret, as the user would. */
  public void type(String text) { stubs.host.Typing.type(this, text); }

  public EditorImpl(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  @Override public Document getDocument() { return document; }

  @Override public Project getProject() { return project; }

  @Override public CaretModel getCaretModel() { return caretModel; }

  @Override public SelectionModel getSelectionModel() { return selectionModel; }

  @Override public EditorSettings getSettings() { return settings; }

  private int tabSize() { return CodeStyle.getSettings(this).getIndentOptions().TAB_SIZE; }

  @Override public LogicalPosition offsetToLogicalPosition(int offset) {
    int line = document.getLineNumber(offset);
    int start = document.getLineStartOffset(line);
    return new LogicalPosition(line, StringUtil.expandTabsAndCountColumns(document.getCharsSequence().subSequence(start, offset), 0, tabSize()));
  }

  @Override public int logicalPositionToOffset(LogicalPosition pos) {
    if (pos.line >= document.getLineCount()) return document.getTextLength();
    int offset = document.getLineStartOffset(pos.line), end = document.getLineEndOffset(pos.line);
    CharSequence text = document.getCharsSequence();
    int column = 0;
    while (offset < end && column < pos.column) {
      column = text.charAt(offset) == '\t' ? column + tabSize() - column % tabSize() : column + 1;
      if (column > pos.column) break;
      offset++;
    }
    return offset;
  }

  private class CaretImpl implements Caret {
    private int offset, virtualColumns, selectionStart, selectionEnd;

    @Override public Editor getEditor() { return EditorImpl.this; }

    @Override public int getOffset() { return Math.min(offset, document.getTextLength()); }

    @Override public void moveToOffset(int offset) {
      this.offset = Math.max(0, Math.min(offset, document.getTextLength()));
      virtualColumns = 0;
      removeSelection();
    }

    @Override public LogicalPosition getLogicalPosition() {
      LogicalPosition pos = offsetToLogicalPosition(getOffset());
      return new LogicalPosition(pos.line, pos.column + virtualColumns);
    }

    @Override public void moveToLogicalPosition(LogicalPosition pos) {
      moveToOffset(logicalPositionToOffset(pos));
      virtualColumns = Math.max(0, pos.column - offsetToLogicalPosition(offset).column);
    }

    @Override public int getSelectionStart() { return hasSelection() ? selectionStart : getOffset(); }

    @Override public int getSelectionEnd() { return hasSelection() ? selectionEnd : getOffset(); }

    @Override public boolean hasSelection() { return selectionStart < selectionEnd && selectionEnd <= document.getTextLength(); }

    @Override public void setSelection(int startOffset, int endOffset) {
      selectionStart = Math.min(startOffset, endOffset);
      selectionEnd = Math.max(startOffset, endOffset);
    }

    @Override public void removeSelection() { selectionStart = selectionEnd = 0; }
  }
}
