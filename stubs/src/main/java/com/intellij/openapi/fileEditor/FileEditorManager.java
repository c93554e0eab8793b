// Stand-in for the host platform's FileEditorManager: keeps the files opened in a project and tells its listeners.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class FileEditorManager {
  private final Project project;
  private final List<VirtualFile> open = new ArrayList<>();

  public FileEditorManager(Project project) { this.project = project; }

  public static FileEditorManager getInstance(Project project) { return project.getService(FileEditorManager.class); }

  public Project getProject() { return project; }

  public void openFile(VirtualFile file, boolean focusEditor) {
    synchronized (open) {
      if (open.contains(file)) return;
      open.add(file);
    }
    System.out.println("[host] opened " + file.getName() + " in an editor");
    project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
  }

  public void closeFile(VirtualFile file) {
    synchronized (open) {
      if (!open.remove(file)) return;
    }
    project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
  }

  public VirtualFile[] getOpenFiles() {
    synchronized (open) { return open.toArray(VirtualFile.EMPTY_ARRAY); }
  }

  public boolean isFileOpen(VirtualFile file) {
    synchronized (open) { return open.contains(file); }
  }

  /** The host builds no editor components, so no file editor is selected. */
  public FileEditor getSelectedEditor() { return null; }

  public FileEditor[] getAllEditors() { return FileEditor.EMPTY_ARRAY; }
}
