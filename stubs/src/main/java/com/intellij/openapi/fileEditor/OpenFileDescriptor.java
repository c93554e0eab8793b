// Stand-in for the host platform's OpenFileDescriptor: a place in a file that can be opened in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project project;
  private final VirtualFile file;
  private final int line;
  private final int column;

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this.project = project;
    this.file = file;
    this.line = line;
    this.column = column;
  }

  public OpenFileDescriptor(Project project, VirtualFile file) { this(project, file, -1, -1); }

  public VirtualFile getFile() { return file; }

  public int getLine() { return line; }

  public int getColumn() { return column; }

  public void navigate(boolean requestFocus) {
    FileEditorManager.getInstance(project).openFile(file, requestFocus);
    System.out.println("[host] caret at " + file.getName() + ":" + line + ":" + column);
  }
}
