// Stand-in for the host platform's ListTableModel: a table of row items, each column reading its cell from the item.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo[] columns;
  private List<Item> items;

  public ListTableModel(ColumnInfo[] columns, List<Item> items) {
    this.columns = columns;
    this.items = new ArrayList<>(items);
  }

  public ListTableModel(ColumnInfo... columns) { this(columns, new ArrayList<>()); }

  public ColumnInfo[] getColumnInfos() { return columns; }

  public List<Item> getItems() { return items; }

  public void setItems(List<Item> items) {
    this.items = new ArrayList<>(items);
    fireTableDataChanged();
  }

  public Item getItem(int row) { return items.get(row); }

  @Override public int getRowCount() { return items.size(); }

  @Override public int getColumnCount() { return columns.length; }

  @Override public String getColumnName(int column) { return columns[column].getName(); }

  @SuppressWarnings("unchecked")
  @Override public Object getValueAt(int row, int column) { return columns[column].valueOf(items.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public boolean isCellEditable(int row, int column) { return columns[column].isCellEditable(items.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public void setValueAt(Object value, int row, int column) { columns[column].setValue(items.get(row), value); }
}
