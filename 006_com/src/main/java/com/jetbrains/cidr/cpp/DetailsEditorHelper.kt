package com.jetbrains.cidr.cpp

import com.intellij.ui.CollectionListModel
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Keeps a master list and its details editor in step: the row [preselectedIndex] is selected once the list has it, and a
 * change of the rows made through [restoreSelectionAfter] leaves the nearest row selected instead of none.
 */
class DetailsEditorHelper(private val list: JList<*>,
                          private val model: CollectionListModel<*>,
                          preselectedIndex: Int) {
  init {
    if (preselectedIndex >= 0) {
      if (preselectedIndex < model.size) list.selectedIndex = preselectedIndex
      else model.addListDataListener(object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent) {
          if (preselectedIndex < model.size) {
            model.removeListDataListener(this)
            list.selectedIndex = preselectedIndex
          }
        }

        override fun intervalRemoved(e: ListDataEvent) = Unit
        override fun contentsChanged(e: ListDataEvent) = Unit
      })
    }
  }

  /**
   * Runs [block]; then selects the element selected before if it is still there, else the row at the same place. A row
   * that the list's own handler shifted past the end (it moves the selection down when a row is inserted above it) is
   * not kept.
   */
  fun restoreSelectionAfter(block: () -> Unit) {
    val selectedIndex = list.selectedIndex
    val selected = list.selectedValue
    block()
    val index = if (selected == null) -1 else (0 until model.size).indexOfFirst { model.getElementAt(it) == selected }
    list.selectedIndex = when {
      index >= 0 -> index
      model.size == 0 -> -1
      list.selectedIndex in 0 until model.size -> list.selectedIndex
      else -> selectedIndex.coerceIn(0, model.size - 1)
    }
  }
}
