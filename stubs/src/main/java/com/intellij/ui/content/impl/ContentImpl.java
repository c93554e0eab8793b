// Stand-in for the host platform's ContentImpl: one tab of a tool window, showing a component.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;

import javax.swing.JComponent;

public class ContentImpl implements Content {
  private final JComponent component;
  private final String displayName;
  private final boolean isPinnable;

  public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
    this.component = component;
    this.displayName = displayName;
    this.isPinnable = isPinnable;
  }

  @Override public JComponent getComponent() { return component; }

  @Override public String getDisplayName() { return displayName; }

  public boolean isPinnable() { return isPinnable; }
}
