// Stand-in for the host platform's XValueNodeImpl: a node of the debugger tree with its name and path from the root.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import javax.swing.tree.TreePath;

public class XValueNodeImpl {
  private final String myName;
  private final XValueNodeImpl myParent;

  public XValueNodeImpl(String name, XValueNodeImpl parent) {
    myName = name;
    myParent = parent;
  }

  public String getName() { return myName; }

  /** The nodes from the tree's root down to this one. */
  public TreePath getPath() { return myParent == null ? new TreePath(this) : myParent.getPath().pathByAddingChild(this); }
}
