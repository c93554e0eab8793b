// Stand-in for the host platform's ConsoleViewImpl: a run's console, which shows what it is given at once.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ExecutionConsole;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ConsoleViewImpl implements ExecutionConsole {
  private final JTextArea myText = new JTextArea();

  private final com.intellij.openapi.project.Project myProject;
  private com.intellij.openapi.editor.ex.EditorEx myEditor;
  /** Set to keep the next change at the end from scrolling the view there. */
  protected boolean myCancelStickToEnd;

  public ConsoleViewImpl() { myProject = null; }

  public ConsoleViewImpl(com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope searchScope, boolean viewer,
                         ConsoleState initialState, boolean usePredefinedMessageFilter) {
    myProject = project;
  }

  public com.intellij.openapi.project.Project getProject() { return myProject; }

  @Override public JComponent getComponent() {
    com.intellij.openapi.editor.ex.EditorEx editor = getEditor();
    return editor != null ? editor.getComponent() : myText;
  }

  /** The console's editor, made when first asked for. */
  public synchronized com.intellij.openapi.editor.ex.EditorEx getEditor() {
    if (myEditor == null && myProject != null) myEditor = doCreateConsoleEditor();
    return myEditor;
  }

  protected com.intellij.openapi.editor.ex.EditorEx doCreateConsoleEditor() { return null; }

  /** Finds hyperlinks and folding in the console's text again. */
  protected void rehighlightHyperlinksAndFoldings() { }

  /** Types [text] at the caret of the console's [editor], as input of the process. */
  public void type(com.intellij.openapi.editor.Editor editor, String text) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
  }

  /** Moves the caret of the console's editor to the end of the text. */
  public void scrollToEnd() {
    com.intellij.openapi.editor.ex.EditorEx editor = getEditor();
    if (editor != null) editor.getCaretModel().moveToOffset(editor.getDocument().getTextLength());
  }

  /** Whether the view of [editor] follows the end of its text: its caret is there. */
  public static boolean isStickingToEnd(com.intellij.openapi.editor.ex.EditorEx editor) {
    return editor.getCaretModel().getOffset() == editor.getDocument().getTextLength();
  }

  /** Waits until all that was printed is shown: here nothing waits. */
  public void waitAllRequests() { }

  @Override public void dispose() { }
}
