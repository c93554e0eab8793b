// Stand-in for the host platform's Editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface Editor extends UserDataHolder {
  Document getDocument();

  Project getProject();

  default boolean isViewer() { return false; }

  default boolean isDisposed() { return false; }

  default javax.swing.JComponent getComponent() { return null; }

  default javax.swing.JComponent getContentComponent() { return getComponent(); }
}
