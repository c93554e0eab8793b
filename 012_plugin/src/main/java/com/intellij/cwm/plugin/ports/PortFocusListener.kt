/*
 * When the port editor loses focus, a row is removed from the table model if checkPort gives a
 * non-null result for the typed text.
 */
package com.intellij.cwm.plugin.ports

import com.intellij.ui.components.fields.ExtendableTextField
import java.awt.event.FocusEvent
import java.awt.event.FocusListener

internal class PortFocusListener(private val model: CodeWithMePortsTableModel,
                                 private val port: UiForwardedPort,
                                 private val cellEditor: ExtendableTextField) : FocusListener {

  override fun focusGained(e: FocusEvent?) {
    // Do nothing
  }

  override fun focusLost(e: FocusEvent?) {
    // Rows are matched by parsed port number, so ports that both fail to parse (null == null) also
    // match.
    val existingPort =
      model.items.find { it.port.toIntOrNull() == port.port.toIntOrNull() }
    if (model.checkPort(port, cellEditor.text, cellEditor) != null && existingPort != null) {
      model.removeRow(model.indexOf(existingPort))
    }
  }
}
