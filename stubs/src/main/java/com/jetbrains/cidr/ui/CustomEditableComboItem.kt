// Stand-in for the IDE's CustomEditableComboItem: the combo box entry that lets the user type a value of their own.
package com.jetbrains.cidr.ui

import javax.swing.JComboBox

open class CustomEditableComboItem(value: String) : BaseComboItem(value) {
  /** Called when the entry is picked. */
  open fun onSelected(comboBox: JComboBox<*>) {
    comboBox.isEditable = true
  }
}
