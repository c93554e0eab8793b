// Stand-in for the host platform's XValueGroup: a named group of values in the debugger tree.
package com.intellij.xdebugger.frame;

import javax.swing.Icon;

public abstract class XValueGroup {
  private final String myName;

  protected XValueGroup(String name) { myName = name; }

  public String getName() { return myName; }

  public void computeChildren(XCompositeNode node) { node.addChildren(new XValueChildrenList(), true); }

  public Icon getIcon() { return null; }

  public boolean isAutoExpand() { return false; }

  public boolean isRestoreExpansion() { return false; }

  public String getSeparator() { return ""; }

  public String getComment() { return null; }
}
