// Stand-in for the host platform's JBTabsImpl: a tabbed Swing panel with a border thickness.
package com.intellij.ui.tabs.impl;

import com.intellij.ui.tabs.JBTabs;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JBTabsImpl extends JPanel implements JBTabs {
  /** The client property of a tab's component that tells whether the tab is pinned. */
  public static final com.intellij.openapi.util.Key<Boolean> PINNED = com.intellij.openapi.util.Key.create("pinned");

  private int borderThickness = 1;

  @Override public JComponent getComponent() { return this; }

  public int getBorderThickness() { return borderThickness; }

  public void setBorderThickness(int thickness) { borderThickness = thickness; }
}
