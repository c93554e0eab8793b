// Stand-in for the host platform's ActionToolbar: a toolbar component of actions.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy;

import javax.swing.JComponent;

public interface ActionToolbar {
  java.awt.Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new java.awt.Dimension(22, 22);

  /** The toolbar whose component holds [component], or null. */
  static ActionToolbar findToolbarBy(java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (c instanceof ActionToolbar toolbar) return toolbar;
    }
    return null;
  }

  default void updateActionsImmediately() { }

  JComponent getComponent();

  ToolbarLayoutStrategy getLayoutStrategy();

  void setLayoutStrategy(ToolbarLayoutStrategy strategy);

  void setTargetComponent(JComponent component);

  default JComponent getTargetComponent() { return null; }
}
