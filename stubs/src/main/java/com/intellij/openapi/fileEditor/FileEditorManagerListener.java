// Stand-in for the host platform's FileEditorManagerListener: told when the host opens or closes a file in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  default void fileOpened(FileEditorManager source, VirtualFile file) { }

  default void fileClosed(FileEditorManager source, VirtualFile file) { }

  default void fileOpenedSync(FileEditorManager source, VirtualFile file,
                              java.util.List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider> editorsWithProviders) { }

  default void selectionChanged(FileEditorManagerEvent event) { }

  /** Told before a file is opened in or closed from editors. */
  interface Before {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor before events", Before.class);

    default void beforeFileOpened(FileEditorManager source, VirtualFile file) { }

    default void beforeFileClosed(FileEditorManager source, VirtualFile file) { }
  }
}
