// Stand-in for the host platform's ActionButtonUtil: finds the toolbar button of an action inside a component.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionManager;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

public final class ActionButtonUtil {
  private ActionButtonUtil() { }

  public static ActionButtonWithText findActionButton(Component component, Predicate<? super ActionButtonWithText> condition) {
    if (component instanceof ActionButtonWithText b && condition.test(b)) return b;
    if (component instanceof Container c) {
      for (Component child : c.getComponents()) {
        ActionButtonWithText found = findActionButton(child, condition);
        if (found != null) return found;
      }
    }
    return null;
  }

  public static JComponent findActionButtonById(Component component, String actionId) {
    return findActionButton(component, b -> actionId.equals(ActionManager.getInstance().getId(b.getAction())));
  }
}
