// Stand-in for the host platform's BooleanTableCellEditor: edits a table cell with a checkbox.
package com.intellij.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new JCheckBox());
    ((JCheckBox)getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
  }
}
