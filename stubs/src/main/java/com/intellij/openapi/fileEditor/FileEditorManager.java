// Stand-in for the host platform's FileEditorManager: keeps the files opened in a project and tells its listeners.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class FileEditorManager {
  private final Project project;
  private final List<VirtualFile> open = new ArrayList<>();
  private VirtualFile selected;
  private com.intellij.openapi.editor.Editor selectedEditor;

  public FileEditorManager(Project project) { this.project = project; }

  public static FileEditorManager getInstance(Project project) { return project.getService(FileEditorManager.class); }

  public Project getProject() { return project; }

  public void openFile(VirtualFile file) { openFile(file, true); }

  public void openFile(VirtualFile file, boolean focusEditor) {
    synchronized (open) {
      if (selected != file) selectedEditor = null;
      selected = file;
      if (open.contains(file)) return;
      open.add(file);
    }
    System.out.println("[host] opened " + file.getName() + " in an editor");
    project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
  }

  public void closeFile(VirtualFile file) {
    synchronized (open) {
      if (!open.remove(file)) return;
      if (selected == file) { selected = null; selectedEditor = null; }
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

  /** A text editor (no component) of the file opened last, made when first asked for; null for a file without text. */
  public com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    synchronized (open) {
      if (selectedEditor == null && selected != null) {
        com.intellij.openapi.editor.Document document = FileDocumentManager.getInstance().getDocument(selected);
        if (document != null) selectedEditor = new com.intellij.openapi.editor.impl.EditorImpl(document, project);
      }
      return selectedEditor;
    }
  }

  public FileEditor[] getAllEditors() { return FileEditor.EMPTY_ARRAY; }

  /** The editors open for [file]; the stand-in keeps no file editors. */
  public FileEditor[] getAllEditors(VirtualFile file) { return FileEditor.EMPTY_ARRAY; }
}
