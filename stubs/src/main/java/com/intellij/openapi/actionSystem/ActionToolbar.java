// Stand-in for the host platform's ActionToolbar: a toolbar component of actions.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy;

import javax.swing.JComponent;

public interface ActionToolbar {
  JComponent getComponent();

  ToolbarLayoutStrategy getLayoutStrategy();

  void setLayoutStrategy(ToolbarLayoutStrategy strategy);

  void setTargetComponent(JComponent component);

  default JComponent getTargetComponent() { return null; }
}
