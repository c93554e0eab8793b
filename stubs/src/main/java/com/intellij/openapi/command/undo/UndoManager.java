// Stand-in for the host platform's UndoManager: undo and redo of editor changes; the stand-in host records none.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

public class UndoManager {
  private static final UndoManager INSTANCE = new UndoManager();

  public static UndoManager getInstance(Project project) { return INSTANCE; }

  public static UndoManager getGlobalInstance() { return INSTANCE; }

  public boolean isUndoAvailable(FileEditor editor) { return false; }

  public boolean isRedoAvailable(FileEditor editor) { return false; }

  public void undo(FileEditor editor) { }

  public void redo(FileEditor editor) { }
}
