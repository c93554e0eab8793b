// Stand-in for the host platform's FileEditorManagerImpl: the project's file editor manager with its splitters.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

public class FileEditorManagerImpl extends com.intellij.openapi.fileEditor.ex.FileEditorManagerEx {
  private final EditorsSplitters splitters = new EditorsSplitters();

  public FileEditorManagerImpl(Project project) { super(project); }

  public EditorsSplitters getSplitters() { return splitters; }
}
