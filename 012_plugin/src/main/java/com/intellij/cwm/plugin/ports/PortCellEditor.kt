/*
 * Editing of a port cell ends only when the typed number equals the row's current port, or when
 * model.checkPort returns null for the text; otherwise editing stays open.
 */
package com.intellij.cwm.plugin.ports

import com.intellij.ui.components.fields.ExtendableTextField
import javax.swing.DefaultCellEditor

internal class PortCellEditor(private val cellEditor: ExtendableTextField,
                              private val model: CodeWithMePortsTableModel,
                              private val port: UiForwardedPort) : DefaultCellEditor(cellEditor) {

  override fun stopCellEditing(): Boolean {
    val value = cellEditor.text?.toIntOrNull()
    // An unchanged number, such as 8080 typed over 8080, skips the check.
    if (value != null && port.port.toIntOrNull() == value) {
      return super.stopCellEditing()
    }

    if (model.checkPort(port, cellEditor.text, cellEditor) == null) {
      return super.stopCellEditing()
    }
    return false
  }
}
