// Stand-in for the host platform's Content: one tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  JComponent getComponent();

  String getDisplayName();

  default void setDisposer(com.intellij.openapi.Disposable disposer) { }

  default void setHelpId(String helpId) { }

  default boolean isCloseable() { return true; }

  default void setCloseable(boolean closeable) { }
}
