// Stand-in for the host platform's Tree: a Swing tree.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  public Tree() { super(new DefaultTreeModel(null)); }

  public Tree(TreeNode root) { super(new DefaultTreeModel(root)); }

  public Tree(TreeModel model) { super(model); }
}
