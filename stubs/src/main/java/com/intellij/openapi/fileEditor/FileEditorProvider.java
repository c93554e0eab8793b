// Stand-in for the host platform's FileEditorProvider: makes the editors of one kind for the files it accepts.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
  ExtensionPointName<FileEditorProvider> EP_FILE_EDITOR_PROVIDER = ExtensionPointName.create("com.intellij.fileEditorProvider");

  boolean accept(Project project, VirtualFile file);

  FileEditor createEditor(Project project, VirtualFile file);

  String getEditorTypeId();

  /** Where this provider's editor stands beside the default text editor. */
  default FileEditorPolicy getPolicy() { return FileEditorPolicy.NONE; }
}
