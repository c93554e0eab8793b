// Stand-in for the host platform's ColoredTreeCellRenderer: a tree cell renderer made of text fragments.
package com.intellij.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
  public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                             boolean hasFocus);

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                                boolean hasFocus) {
    clear();
    setIcon(null);
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
    return this;
  }
}
