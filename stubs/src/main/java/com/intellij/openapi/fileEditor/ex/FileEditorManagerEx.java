// Stand-in for the host platform's FileEditorManagerEx: the file editor manager with options for opening a file.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileEditorManagerEx extends FileEditorManager {
  public FileEditorManagerEx(Project project) { super(project); }

  public static FileEditorManagerEx getInstanceEx(Project project) { return (FileEditorManagerEx)getInstance(project); }

  /** Runs [runnable], which tells the listeners of a change; the stand-in runs it at once. */
  public void notifyPublisher(Runnable runnable) { runnable.run(); }

  public void openFile(VirtualFile file, FileEditorOpenOptions options) { openFile(file, options.getRequestFocus()); }
}
