// Stand-in for the host platform's EditorHistoryManager: only the marker of files kept in the editor history.
package com.intellij.openapi.fileEditor.impl;

public final class EditorHistoryManager {
  private EditorHistoryManager() { }

  /** A file that is kept in the editor history though it is not a local file. */
  public interface IncludeInEditorHistoryFile { }
}
