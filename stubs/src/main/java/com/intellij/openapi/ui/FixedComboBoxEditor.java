// Stand-in for the host platform's FixedComboBoxEditor: the plain text editor of an editable combo box.
package com.intellij.openapi.ui;

import javax.swing.plaf.basic.BasicComboBoxEditor;

public class FixedComboBoxEditor extends BasicComboBoxEditor {
}
