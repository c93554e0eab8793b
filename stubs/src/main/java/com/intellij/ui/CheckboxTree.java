// Stand-in for the host platform's CheckboxTree: a tree of CheckedTreeNodes, each drawn with a checkbox before its text.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckboxTree extends JTree {
  public CheckboxTree(CheckboxTreeCellRenderer renderer, CheckedTreeNode root) {
    super(new DefaultTreeModel(root));
    setCellRenderer(renderer);
    installSpeedSearch();
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof CheckedTreeNode node && node.isEnabled()) {
          node.setChecked(!node.isChecked());
          repaint();
        }
      }
    });
  }

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText(this);

  /** What the tree shows while it has no nodes. */
  public com.intellij.util.ui.StatusText getEmptyText() { return myEmptyText; }

  /** Lets typing select the node whose text matches; the default tree has none. */
  protected void installSpeedSearch() { }

  public static class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {
    private final JCheckBox checkbox = new JCheckBox();
    protected final ColoredTreeCellRenderer myTextRenderer = new ColoredTreeCellRenderer();

    public CheckboxTreeCellRenderer() {
      super(new BorderLayout());
      add(checkbox, BorderLayout.WEST);
      add(myTextRenderer, BorderLayout.CENTER);
    }

    public SimpleColoredComponent getTextRenderer() { return myTextRenderer; }

    @Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                            int row, boolean hasFocus) {
      myTextRenderer.clear();
      checkbox.setSelected(value instanceof CheckedTreeNode node && node.isChecked());
      customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
    }

    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) { }
  }

  /** The text part of a checkbox tree's row. */
  public static class ColoredTreeCellRenderer extends SimpleColoredComponent { }
}
