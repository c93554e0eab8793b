// Stand-in for the host platform's JBTable: a Swing table.
package com.intellij.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class JBTable extends JTable {
  public JBTable(TableModel model) { super(model); }

  public int getSelectionMode() { return getSelectionModel().getSelectionMode(); }

  public boolean getShowGrid() { return getShowHorizontalLines() && getShowVerticalLines(); }

  /** Space toggles the checkbox in [column] of each selected row. */
  public static void setupCheckboxShortcut(JTable table, int column) {
    table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheckbox");
    table.getActionMap().put("toggleCheckbox", new AbstractAction() {
      @Override public void actionPerformed(ActionEvent e) {
        for (int row : table.getSelectedRows()) {
          Object value = table.getValueAt(row, column);
          if (value instanceof Boolean b && table.isCellEditable(row, column)) table.setValueAt(!b, row, column);
        }
        table.repaint();
      }
    });
  }
}
