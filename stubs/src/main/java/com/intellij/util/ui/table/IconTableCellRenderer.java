// Stand-in for the host platform's IconTableCellRenderer: a table cell that shows the icon its subclass picks for the value.
package com.intellij.util.ui.table;

import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class IconTableCellRenderer<T> extends DefaultTableCellRenderer {
  protected abstract Icon getIcon(T value, JTable table, int row);

  @SuppressWarnings("unchecked")
  @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    Icon icon = null;
    try {
      icon = value == null ? null : getIcon((T)value, table, row);
    }
    catch (ClassCastException ignored) {
    }
    setIcon(icon);
    setText("");
    return this;
  }
}
