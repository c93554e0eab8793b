// Stand-in for the host platform's ActionToolbarImpl: a toolbar of buttons for a group's actions.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.toolbarLayout.ToolbarLayoutStrategy;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.FlowLayout;

public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private final String place;
  private final ActionGroup group;
  private ToolbarLayoutStrategy layoutStrategy = ToolbarLayoutStrategy.WRAP_STRATEGY;
  private JComponent targetComponent;
  private boolean forceMinimumSize;

  public ActionToolbarImpl() { this("", null, true); }

  public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.place = place;
    this.group = group;
  }

  public static void updateAllToolbarsImmediately() { }

  public static void updateAllToolbarsImmediately(boolean includeInvisible) { }

  public String getPlace() { return place; }

  public ActionGroup getActionGroup() { return group; }

  @Override public JComponent getComponent() { return this; }

  @Override public ToolbarLayoutStrategy getLayoutStrategy() { return layoutStrategy; }

  @Override public void setLayoutStrategy(ToolbarLayoutStrategy strategy) { layoutStrategy = strategy; }

  @Override public void setTargetComponent(JComponent component) { targetComponent = component; }

  public void setForceMinimumSize(boolean force) { forceMinimumSize = force; }
}
