// Stand-in for the host platform's TextEditorImpl: the text editor of a file in a tab, around an editor of its document.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public class TextEditorImpl extends UserDataHolderBase implements TextEditor {
  protected final Project myProject;
  protected final VirtualFile myFile;
  private final Editor editor;

  public TextEditorImpl(Project project, VirtualFile file, Editor editor) {
    myProject = project;
    myFile = file;
    this.editor = editor;
  }

  @Override public Editor getEditor() { return editor; }

  @Override public VirtualFile getFile() { return myFile; }

  @Override public JComponent getComponent() { return editor.getComponent(); }

  @Override public String getName() { return "Text"; }

  /** Whether the editor has finished loading its text and state; the stand-in's load at once. */
  public boolean isLoaded() { return true; }

  @Override public void dispose() { EditorFactory.getInstance().releaseEditor(editor); }
}
