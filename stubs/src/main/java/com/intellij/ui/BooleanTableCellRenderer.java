// Stand-in for the host platform's BooleanTableCellRenderer: a checkbox in a table cell.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
  public BooleanTableCellRenderer() { setHorizontalAlignment(SwingConstants.CENTER); }

  @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }
}
