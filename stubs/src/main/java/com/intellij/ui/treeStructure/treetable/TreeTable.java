// Stand-in for the host platform's TreeTable: a table whose rows are the tree's visible rows; column 0 shows the tree's
// renderer, the other columns the model's values.
package com.intellij.ui.treeStructure.treetable;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {
  private final TreeTableTree tree;
  private final TreeTableModel treeTableModel;

  public TreeTable(TreeTableModel model) {
    treeTableModel = model;
    tree = new TreeTableTree(model, this);
    model.setTree(tree);
    AbstractTableModel rows = new AbstractTableModel() {
      @Override public int getRowCount() { return tree.getRowCount(); }

      @Override public int getColumnCount() { return model.getColumnCount(); }

      @Override public String getColumnName(int column) { return model.getColumnName(column); }

      @Override public Object getValueAt(int row, int column) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : model.getValueAt(path.getLastPathComponent(), column);
      }
    };
    setModel(rows);
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      @Override public void treeExpanded(TreeExpansionEvent event) { rows.fireTableDataChanged(); }

      @Override public void treeCollapsed(TreeExpansionEvent event) { rows.fireTableDataChanged(); }
    });
    model.addTreeModelListener(new TreeModelListener() {
      @Override public void treeNodesChanged(TreeModelEvent e) { rows.fireTableDataChanged(); }

      @Override public void treeNodesInserted(TreeModelEvent e) { rows.fireTableDataChanged(); }

      @Override public void treeNodesRemoved(TreeModelEvent e) { rows.fireTableDataChanged(); }

      @Override public void treeStructureChanged(TreeModelEvent e) { rows.fireTableDataChanged(); }
    });
  }

  public TreeTableTree getTree() { return tree; }

  public TreeTableModel getTableModel() { return treeTableModel; }

  public void setRootVisible(boolean visible) { tree.setRootVisible(visible); }

  public boolean isRootVisible() { return tree.isRootVisible(); }

  public void setTreeCellRenderer(TreeCellRenderer renderer) { tree.setCellRenderer(renderer); }

  @Override public void setRowHeight(int rowHeight) {
    super.setRowHeight(Math.max(1, rowHeight));
  }

  @Override public TableCellRenderer getCellRenderer(int row, int column) {
    if (convertColumnIndexToModel(column) != 0) return super.getCellRenderer(row, column);
    return (table, value, selected, focus, r, c) -> {
      TreePath path = tree.getPathForRow(r);
      Object node = path == null ? null : path.getLastPathComponent();
      Component component = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, selected, tree.isExpanded(r),
        node != null && tree.getModel().isLeaf(node), r, focus);
      return component;
    };
  }
}
