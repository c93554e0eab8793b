// Stand-in for the host platform's FileEditor: an editor of a file in a tab.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder, Disposable {
  FileEditor[] EMPTY_ARRAY = new FileEditor[0];

  JComponent getComponent();

  String getName();

  default VirtualFile getFile() { return null; }

  default boolean isValid() { return true; }
}
