package com.intellij.cwm.plugin.ports

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.util.ui.ColumnInfo
import javax.swing.JComponent
import javax.swing.table.AbstractTableModel

/**
 * The table of forwarded ports: one row per port, its cells given by the columns; a port typed into a row is
 * checked to be a free port number before it is taken.
 */
internal class CodeWithMePortsTableModel(private val columns: List<ColumnInfo<UiForwardedPort, *>>,
                                         items: List<UiForwardedPort>) : AbstractTableModel() {
  val items: MutableList<UiForwardedPort> = items.toMutableList()

  override fun getRowCount(): Int = items.size

  override fun getColumnCount(): Int = columns.size

  override fun getColumnName(column: Int): String = columns[column].name

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any? = columns[columnIndex].valueOf(items[rowIndex])

  fun indexOf(item: UiForwardedPort): Int = items.indexOf(item)

  fun removeRow(index: Int) {
    items.removeAt(index)
    fireTableRowsDeleted(index, index)
  }

  /** Why [text] can't be the port of [port]'s row, shown at [component]; null when it can. */
  fun checkPort(port: UiForwardedPort, text: String?, component: JComponent): ValidationInfo? {
    val number = text?.trim()?.toIntOrNull() ?: return ValidationInfo("The port must be a number", component)
    if (number !in 1..65535) return ValidationInfo("The port must be between 1 and 65535", component)
    if (items.any { it !== port && it.type == port.type && it.port.toIntOrNull() == number }) {
      return ValidationInfo("Port $number is already forwarded", component)
    }
    return null
  }
}
