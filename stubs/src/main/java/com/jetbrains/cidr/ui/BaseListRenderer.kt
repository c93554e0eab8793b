// Stand-in for the IDE's BaseListRenderer: a list cell renderer that asks its printers in turn, with group separators.
package com.jetbrains.cidr.ui

import com.intellij.ui.SimpleColoredComponent
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.ListCellRenderer

open class BaseListRenderer(private vararg val printers: ItemPrinter) : ListCellRenderer<Any?> {
  /** The title of a separator drawn above the row [index], or null for none. */
  open fun getSeparatorAbove(list: JList<*>, value: Any?, index: Int): String? = null

  override fun getListCellRendererComponent(list: JList<out Any?>, value: Any?, index: Int, isSelected: Boolean,
                                            cellHasFocus: Boolean): Component {
    val renderer = SimpleColoredComponent()
    val state = ItemState(index, isSelected, cellHasFocus)
    if (printers.none { it.print(renderer, value, state) }) renderer.append(value?.toString() ?: "")
    if (isSelected) {
      renderer.isOpaque = true
      renderer.background = list.selectionBackground
      renderer.foreground = list.selectionForeground
    }
    val separator = if (index >= 0) getSeparatorAbove(list, value, index) else null
    if (separator == null) return renderer
    return JPanel(BorderLayout()).apply {
      add(JSeparator(), BorderLayout.NORTH)
      add(renderer, BorderLayout.CENTER)
    }
  }
}
