// Stand-in for the host platform's ToolWindow: a side panel of the project frame.
package com.intellij.openapi.wm;

import javax.swing.JComponent;

public interface ToolWindow {
  String getId();

  boolean isVisible();

  /** True while the tool window has the focus. */
  default boolean isActive() { return false; }

  /** Shows the tool window; implementations override this or {@link #show(Runnable)}. */
  default void show() { show(null); }

  default void show(Runnable runnable) {
    show();
    if (runnable != null) runnable.run();
  }

  /** Hides the tool window; implementations override this or {@link #hide(Runnable)}. */
  default void hide() { hide(null); }

  default void hide(Runnable runnable) {
    hide();
    if (runnable != null) runnable.run();
  }

  JComponent getComponent();

  com.intellij.ui.content.ContentManager getContentManager();

  void setTitle(String title);

  String getTitle();

  default void activate(Runnable runnable, boolean autoFocusContents) {
    show();
    if (runnable != null) runnable.run();
  }

  default boolean isAvailable() { return true; }

  /** Sets the tool window's icon; the stand-in draws none. */
  default void setIcon(javax.swing.Icon icon) { }
}
