// Stand-in for the host platform's CheckedTreeNode: a tree node with a check box.
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckedTreeNode extends DefaultMutableTreeNode {
  protected boolean isChecked = true;
  private boolean isEnabled = true;

  public CheckedTreeNode() { }

  public CheckedTreeNode(Object userObject) { super(userObject); }

  public boolean isChecked() { return isChecked; }

  public void setChecked(boolean checked) { isChecked = checked; }

  public boolean isEnabled() { return isEnabled; }

  public void setEnabled(boolean enabled) { isEnabled = enabled; }
}
