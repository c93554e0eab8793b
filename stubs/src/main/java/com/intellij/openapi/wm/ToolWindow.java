// Stand-in for the host platform's ToolWindow: a side panel of the project frame.
package com.intellij.openapi.wm;

import javax.swing.JComponent;

public interface ToolWindow {
  String getId();

  boolean isVisible();

  void show();

  void hide();

  JComponent getComponent();

  com.intellij.ui.content.ContentManager getContentManager();

  void setTitle(String title);

  String getTitle();

  default void activate(Runnable runnable, boolean autoFocusContents) {
    show();
    if (runnable != null) runnable.run();
  }
}
