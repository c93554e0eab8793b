/*
 * A combo item that, when selected, makes the combo box's text field editable with a visible caret
 * and sets the selected item to null.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ui.CustomEditableComboItem
import javax.swing.JComboBox
import javax.swing.JTextField

open class CustomEditableToolchainItem(value: String) : CustomEditableComboItem(value) {

  override open fun onSelected(comboBox: JComboBox<*>) {
    val editorTextField = comboBox.editor.editorComponent as? JTextField
    if (editorTextField != null) {
      editorTextField.isEditable = true
      editorTextField.caret.isVisible = true
    }
    comboBox.model.selectedItem = null
  }

}
