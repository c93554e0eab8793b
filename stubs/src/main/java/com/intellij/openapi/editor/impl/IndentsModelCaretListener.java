// Stand-in for the host platform's IndentsModelCaretListener: highlights the indent guide at the caret and hints its
// block start; the stand-in draws neither.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.IndentGuideDescriptor;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;

public class IndentsModelCaretListener implements CaretListener {
  protected final EditorImpl myEditor;
  private IndentGuideDescriptor currentGuide;

  public IndentsModelCaretListener(EditorImpl editor) { myEditor = editor; }

  /** The indent guide that the caret is on, if any. */
  protected IndentGuideDescriptor getCaretIndentGuide(CaretEvent event) { return null; }

  /** Shows where the block of [newGuide] starts. */
  protected void showHint(IndentGuideDescriptor newGuide) { currentGuide = newGuide; }

  public IndentGuideDescriptor getCurrentGuide() { return currentGuide; }

  @Override public void caretPositionChanged(CaretEvent event) {
    IndentGuideDescriptor guide = getCaretIndentGuide(event);
    if (guide != null) showHint(guide);
  }
}
