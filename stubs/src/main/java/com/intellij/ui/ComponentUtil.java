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
}
