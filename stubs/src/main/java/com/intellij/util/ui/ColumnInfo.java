// Stand-in for the host platform's ColumnInfo: a named table column that reads its value from a row item.
package com.intellij.util.ui;

public abstract class ColumnInfo<Item, Aspect> {
  private final String name;

  public ColumnInfo(String name) { this.name = name; }

  public String getName() { return name; }

  public abstract Aspect valueOf(Item item);

  public boolean isCellEditable(Item item) { return false; }

  public void setValue(Item item, Aspect value) { }

  public javax.swing.table.TableCellRenderer getRenderer(Item item) { return null; }

  public javax.swing.table.TableCellRenderer getCustomizedRenderer(Item item, javax.swing.table.TableCellRenderer renderer) { return renderer; }

  public javax.swing.table.TableCellEditor getEditor(Item item) { return null; }
}
