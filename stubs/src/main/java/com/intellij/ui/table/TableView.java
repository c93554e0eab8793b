// Stand-in for the host platform's TableView: a table over a ListTableModel, cells drawn and edited as its columns say.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableView<Item> extends JBTable {
  public TableView(ListTableModel<Item> model) { super(model); }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() { return (ListTableModel<Item>)getModel(); }

  public Item getSelectedObject() {
    int row = getSelectedRow();
    return row < 0 ? null : getListTableModel().getItem(convertRowIndexToModel(row));
  }

  public List<Item> getSelectedObjects() {
    List<Item> result = new ArrayList<>();
    for (int row : getSelectedRows()) result.add(getListTableModel().getItem(convertRowIndexToModel(row)));
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override public TableCellRenderer getCellRenderer(int row, int column) {
    ColumnInfo<Item, ?> info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    Item item = getListTableModel().getItem(convertRowIndexToModel(row));
    TableCellRenderer renderer = info.getRenderer(item);
    return info.getCustomizedRenderer(item, renderer != null ? renderer : super.getCellRenderer(row, column));
  }

  @SuppressWarnings("unchecked")
  @Override public TableCellEditor getCellEditor(int row, int column) {
    ColumnInfo<Item, ?> info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellEditor editor = info.getEditor(getListTableModel().getItem(convertRowIndexToModel(row)));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
