// Stand-in for the host platform's ComponentUtil: Swing hierarchy helpers.
package com.intellij.ui;

import java.awt.Component;

public final class ComponentUtil {
  private ComponentUtil() { }

  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }

  /** The window that holds [component], or the component itself when it is a window. */
  public static java.awt.Window getWindow(java.awt.Component component) {
    if (component == null) return null;
    return component instanceof java.awt.Window window ? window : javax.swing.SwingUtilities.getWindowAncestor(component);
  }
}
