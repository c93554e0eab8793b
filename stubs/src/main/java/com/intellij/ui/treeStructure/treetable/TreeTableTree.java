// Stand-in for the host platform's TreeTableTree: the tree that draws the first column of a TreeTable.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableTree extends JTree {
  private final TreeTable treeTable;

  public TreeTableTree(TreeModel model, TreeTable treeTable) {
    super(model);
    this.treeTable = treeTable;
  }

  public TreeTable getTreeTable() { return treeTable; }

  public boolean isShowsRootHandles() { return getShowsRootHandles(); }

  @Override public java.util.Enumeration<@org.jetbrains.annotations.NotNull TreePath> getExpandedDescendants(TreePath parent) {
    return super.getExpandedDescendants(parent);
  }
}
