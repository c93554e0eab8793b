// Stand-in for the host platform's TableSpeedSearch: typing in a table selects the first row whose text starts with
// what was typed.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JTable;

public class TableSpeedSearch {
  private final JTable myTable;
  private final StringBuilder myPrefix = new StringBuilder();
  private boolean myClearOnNoMatch;

  private TableSpeedSearch(JTable table) {
    myTable = table;
    table.addKeyListener(new KeyAdapter() {
      @Override public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE) myPrefix.setLength(0);
        else if (!Character.isISOControl(e.getKeyChar())) myPrefix.append(e.getKeyChar());
        select();
      }
    });
  }

  public static TableSpeedSearch installOn(JTable table) { return new TableSpeedSearch(table); }

  public void setClearSearchOnNavigateNoMatch(boolean clear) { myClearOnNoMatch = clear; }

  public String getEnteredPrefix() { return myPrefix.length() == 0 ? null : myPrefix.toString(); }

  private void select() {
    for (int row = 0; row < myTable.getRowCount(); row++) {
      for (int column = 0; column < myTable.getColumnCount(); column++) {
        Object value = myTable.getValueAt(row, column);
        if (value != null && value.toString().startsWith(myPrefix.toString())) {
          myTable.getSelectionModel().setSelectionInterval(row, row);
          myTable.repaint();
          return;
        }
      }
    }
    if (myClearOnNoMatch) myPrefix.setLength(0);
    myTable.repaint();
  }
}
